/*
 * Builds the chat conversation list screen from a title bar with action icons, an avatar bar of
 * members with live presence, a search bar, a divider, an empty-state component and a Compose list
 * body. Three Compose states (show muted, show only private, search mode) are shared with the row
 * renderer and decide which rows draw. The two filters start from the current user's saved
 * settings, and toggling them in the title menu writes them back and commits them. setSearchMode
 * swaps the avatar bar for the search bar. The components are fields wired up in
 * onSetupComponents, whose call order sets the header order.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNBiConsumer
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.addBodyComponent
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.component.ConversationsListEmptyComponent
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch

class ConversationListFragment: FullComponentFragment(), CurrentNetworkContext
{
    override fun canBodyScroll(): Boolean = false

    // Seeded once from the user's saved setting when the fragment is created. After that the menu
    // toggle updates both this state and the setting.
    internal val showMutedState = mutableStateOf(User.current().isShowMutedConversationsEnabled)
    internal val showOnlyPrivateState = mutableStateOf(User.current().isShowOnlyPrivateConversationsEnabled)
    // Only setSearchMode writes this, and that method also swaps the avatar and search bars.
    internal val searchModeState = mutableStateOf(false)

    // Attached to the fragment in onSetupComponents rather than added as a header.
    internal val titleComponent = TitleComponent(TitleModel.createFor(this, false))
    internal val avatarBarComponent = AvatarBarComponent(AvatarBarModel())
    internal val searchBarComponent = SearchBarComponent(SearchBarModel())
    internal val emptyComponent = ConversationsListEmptyComponent(ConversationsListEmptyModel())

    override fun onSetupComponents()
    {
        val onPrivateChatEvent = ConversationListHandler(this, 0)
        // Events from TogglePrivateChatHandler arrive while the fragment is at least CREATED and
        // are passed to the handler built above with this fragment.
        TogglePrivateChatHandler().subscribeToEvent(this, Lifecycle.State.CREATED) {
            onPrivateChatEvent(it)
        }

        titleComponent.apply {
            model.apply {
                setTitle(R.string.messages_title)
                toggleBottomDivider(false)
                colorStyle = TitleColorStyle.DEFAULT
                cornerStyle = TitleCornerStyle.SQUARE_TOP
                // The icons depend on feature flags and the user's private chat setting. They are
                // set here and again after each filter toggle is committed.
                configureTitleIcons(this)
            }
            attachToFragment(this@ConversationListFragment)
        }

        // Configures the bar before it is added. When private chat is unavailable, the bar is
        // still added but left unconfigured.
        setupAvatarBar()
        addHeaderComponent(avatarBarComponent)

        searchBarComponent.apply {
            model.apply {
                showBackArrow = true
                showBackArrowWhileEmpty = true
                showWithFocus = true
                setSearchHint(R.string.search_messages)
                onBackArrowClickListener = {
                    setSearchMode(false)
                }

                // The initial mode follows the term the bar holds at setup. A blank or
                // whitespace-only term turns search mode off and hides the search bar; any other
                // term turns it on.
                if (searchTerm.isBlank()) {
                    setSearchMode(false)
                } else {
                    setSearchMode(true)
                }
                // The typed term becomes the list's search, which loads its rows again.
                onNewSearchTermListener = { SearchTermAction(this, 0).run() }
            }
        }
        // Headers stack in the order added: avatar bar, search bar, then the divider.
        addHeaderComponent(searchBarComponent)

        addHeaderComponent(
            DividerComponent.separator(
                MNColor.borderColor,
                true
            )
        )

        emptyComponent.apply {
            model.apply {
                // The empty state is enabled only when the user has private chat. Its click opens
                // the member list with the current search term, and it starts hidden.
                markEnabled(isPrivateChatAvailable)
                onClickHandler = { showMemberList(searchBarComponent.model.searchTerm) }
                gone()
            }
        }

        addBodyComponent(emptyComponent)
        // The Compose list body comes after the empty component in the body.
        addBodyComponent {
            ConversationListContent(this@ConversationListFragment)
        }
    }

    // Read from the current user on every access, so two reads can differ if the setting changes
    // in between.
    internal val isPrivateChatAvailable: Boolean
        get() = User.current().isPrivateChatEnabled

    @Composable
    fun StartNewChat(onClick: () -> Unit = {}) {
        val actionLabel = MNString.fromStringRes(R.string.messages_start_new_chat)

        Row(
            modifier = Modifier
                .clickable { onClick() }
                .fillMaxWidth()
                .padding(
                    horizontal = MNTheme.spaces.spacing200,
                    vertical = MNTheme.spaces.spacing150,
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            ImageComponent(
                ImageModel(ImageResourceId(R.drawable.ic_empty_conversations, ColorFilter.tint(MNTheme.colors.icon), actionLabel)),
                Modifier.size(56.dp)
            )

            TextComponent(
                TextModel(MNString.fromStringRes(R.string.messages_start_new_chat), textColor = MNTheme.colors.textLink),
                MNTheme.typography.labelMediumBold,
                Modifier.padding(start = MNTheme.spaces.spacing150),
            )
        }
    }

    internal fun configureTitleIcons(model: TitleModel)
    {
        // True only when both the PRIVATE_CHAT and INDIVIDUAL_PRIVATE_CHAT_CONTROL flags are on.
        // When false, no add icon is set here.
        val showPrivateChatCreation =
            Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT) &&
                Network.current().isFeatureFlagEnabled(FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL)

        if (showPrivateChatCreation) {
            // Opens the member picker seeded with the current search term.
            model.setPrimaryRightIcon(R.drawable.ic_add) {
                ConversationMemberFragment.create(searchBarComponent.model.searchTerm, mode = if (showPrivateChatCreation) 2 else 1).show()
            }
        }
        // The ellipsis icon is set on every call, so each reconfiguration rebuilds its dialog
        // handler with the current toggle values.
        model.setSecondaryRightIcon(R.drawable.ic_vertical_ellipsis) {
            // A small dialog without a close button: one action and the list's filter toggles.
            SmallDialog {
                // Marks every conversation read, then closes the dialog.
                Action(text = MNString.fromStringRes(R.string.mark_all_read), onClick = {
                    Conversation.markAllRead()
                    dismiss()
                })
                Toggle(
                    text = MNString.fromStringRes(R.string.show_muted),
                    checked = showMutedState.value,
                ) { isActive ->
                    showMutedState.value = isActive
                    User.current().isShowMutedConversationsEnabled = isActive
                    // Once the commit finishes, whether or not it succeeded, the title icons are
                    // rebuilt on the same model.
                    commitUserChanges { configureTitleIcons(model) }
                }
                // The private-only toggle is offered only while the PRIVATE_CHAT flag is on.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT)) {
                    Toggle(
                        text = MNString.fromStringRes(R.string.messages_show_only_private_chats),
                        checked = showOnlyPrivateState.value,
                    ) { isActive ->
                        showOnlyPrivateState.value = isActive
                        User.current().isShowOnlyPrivateConversationsEnabled = isActive
                        commitUserChanges { configureTitleIcons(model) }
                    }
                }
            }.show()
        }

        // Calling this again after the setting changes adds or removes the search icon to match.
        if (isPrivateChatAvailable) {
            model.setTertiaryRightIcon(R.drawable.ic_search) {
                setSearchMode(true)
            }
        } else {
            model.removeTertiaryRightItem()
        }
    }

    // Runs the callback once the user settings are saved, whether the save succeeds or fails
    internal fun commitUserChanges(onComplete: () -> Unit) {
        User.current().commitChanges(
                MBApplication.getMainActivity(),
                { onComplete() },
                { onComplete() },
        )
    }

    internal fun setupAvatarBar()
    {
        // Does nothing when private chat is off, so no presence monitoring is registered and the
        // bar keeps its default model.
        if (!isPrivateChatAvailable) return

        avatarBarComponent.model.apply {
            // Stays busy until the member load below finishes with the activity still open.
            markBusy()
            showFullName = true
            showSeeMore = true
            avatarIndicatorMode = Avatar.UpdateTrackingMode.ALL_STATUS
            backgroundColorRes = R.color.background
            // Presence changes mark the bar dirty so it redraws. Monitoring is registered before
            // the member load starts, so changes during the load are caught.
            val memberPresence = MemberPresence.createForNetwork().apply {
                setDataChangedHandler {
                    markDirty()
                }
                registerPresenceMonitoring()
            }

            // The load runs in the fragment's lifecycle scope. Once it finishes, the bar stops being
            // busy if the activity is still open; otherwise the presence updates are paused.
            lifecycleScope.launch {
                memberPresence.initializeMembers()
                if (activity?.isFinishing == false) markIdle() else memberPresence.unregisterPresenceMonitoring()
            }
            // The bar reads its avatars from this presence source, which is assigned while the
            // load may still be running.
            dataSource = memberPresence

            // Tapping an avatar opens that person's profile by id.
            onAvatarClickListener = MNBiConsumer { _, person ->
                FragmentNavigator.showFragment(ProfileFragment.createForUser(person.id))
            }
            onSeeMoreClickListener = MNConsumer {
                showMemberList(searchBarComponent.model.searchTerm)
            }
        }
    }

    internal fun showMoreMenu(conversation: Conversation) {
        // Each menu's action refreshes the conversation with this fragment.
        val onMenuAction = { conversation.refresh(this) }
        // The first matching kind wins, checked in the order single user, group, all-member,
        // thread. A single-user conversation without a paired member, or one matching no kind,
        // shows no menu.
        if (conversation.isSingleUser) {
            val pairedMember = conversation.pairedMember
            if (pairedMember != null) {
                DialogUtil.showPairConversationMoreMenu(
                    Person.create(pairedMember),
                    conversation.id,
                    conversation.isMuted,
                    onMenuAction
                )
            }
        } else if (conversation.isGroupChat) {
            DialogUtil.showGroupConversationMoreMenu(conversation.id, conversation.isMuted, onMenuAction)
        } else if (conversation.isAllMemberChat) {
            DialogUtil.showAllMemberChatConversationMoreMenu(conversation.id, conversation.isMuted, onMenuAction)
        } else if (conversation.isThread) {
            DialogUtil.showThreadConversationMoreMenu(conversation.id, conversation.isMuted, onMenuAction)
        }
    }

    internal fun showMemberList(title: String?)
    {
        // A null title becomes an empty string. The mode is 2 when the GROUP_CHAT flag is on,
        // otherwise 1.
        ConversationMemberFragment.create(
            title.orEmpty(),
            mode = if (Network.current().isFeatureFlagEnabled(FeatureFlag.GROUP_CHAT)) 2 else 1,
        ).show()
    }

    override fun onUpdateFragmentView(intent: Intent)
    {
        super.onUpdateFragmentView(intent)
        // Each view update marks the avatar bar dirty so it redraws with current data.
        avatarBarComponent.model.markDirty()
    }

    // Entering search mode shows the search bar and hides the avatar bar. Leaving it hides the
    // search bar and shows the avatar bar only if private chat is available, so with private chat
    // off both bars stay hidden.
    internal fun setSearchMode(showSearchMode: Boolean) {
        searchModeState.value = showSearchMode
        val isPrivateChatAvailable = this.isPrivateChatAvailable
        avatarBarComponent.apply {
            if (showSearchMode) {
                searchBarComponent.model.show()
                model.gone()
            } else {
                searchBarComponent.model.gone()
                model.toggleVisible(isPrivateChatAvailable)
            }
        }
    }
}
