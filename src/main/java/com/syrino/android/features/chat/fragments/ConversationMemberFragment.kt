/*
 * Lists the members of a space, or of a partial list passed in, in a recycler, and handles taps
 * according to an integer mode read from the arguments. In profile-viewer mode a tap opens the
 * member's profile, and in single-select mode it opens a pair conversation. In multi-select mode,
 * taps build a selection held in selectedPresence, which feeds the avatar bar, the title and the
 * Next button. create must write the arguments before setup, because onSetupComponents reads them
 * to choose the data source, the title and the headers.
 */
package com.syrino.android.features.chat.fragments

import app.chat.CallbackDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.app.callbacks.MNBiConsumer
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.people.ChatSelectedMemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.features.chat.data.start.ChatSelectableMembers
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.SelectableMemberListItemComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import java.util.ArrayList
import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import timber.log.Timber

class ConversationMemberFragment : FullComponentFragment(), DisableSpaceContext
{
    // The body itself never scrolls; scrolling happens inside the recycler, which the two checks
    // below query.
    override fun canBodyScroll() = false

    // Direction 1 asks whether the recycler can still move down; if it cannot, the base class
    // decides.
    override fun canScrollDown() = recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()

    override fun canScrollUp() = recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()

    override fun isPopupNavigation() = true

    // Read from the arguments on every access; a missing value gives 0, which is PROFILE_VIEWER.
    private val mode: Int get() = getArgumentSafe("mode", 0)

    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    private val searchBarComponent = SearchBarComponent(SearchBarModel())

    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    internal val avatarBarComponent = AvatarBarComponent(AvatarBarModel())

    // This field and componentAdapter are assigned in onSetupComponents; reading either one
    // earlier throws.
    private lateinit var selectableMembers: ChatSelectableMembers

    private lateinit var componentAdapter: LegacyComponentAdapter<ChatSelectableMemberModel>

    // The names the list's callbacks use for the bar, the members and the list's adapter.
    internal val avatarBar: AvatarBarComponent get() = avatarBarComponent
    internal val chatStartMembers: ChatSelectableMembers get() = selectableMembers
    internal val adapter: LegacyComponentAdapter<ChatSelectableMemberModel> get() = componentAdapter

    // Holds the picked members in multi-select mode; it is the avatar bar's data source and drives
    // the title and the Next button.
    private val selectedPresence = ChatSelectedMemberPresence(ArrayList())

    // Last enabled state sent to the title's primary right button, so enabling is sent only when
    // it changes from disabled.
    private var primaryRightEnabled : Boolean = false

    companion object
    {
        // Builds the fragment with its arguments. Defaults are evaluated on each call, so the
        // space id is the network current at call time. @JvmOverloads gives Java callers one
        // overload for each trailing default.
        @JvmStatic
        @JvmOverloads
        fun create(
            searchTerm: String = String.empty(),
            spaceId: Long = Network.current().id,
            @ConversationMemberListMode mode: Int = ConversationMemberListMode.PROFILE_VIEWER,
            partialConversationMembers: List<PersonThinData> = ArrayList(),
            memberCount: Int = 0
        ) : ConversationMemberFragment
        {
            val fragment = ConversationMemberFragment()
            fragment.setSkipOnBack(true)
            val arguments = fragment.arguments ?: Bundle()

            val fragmentArgs = mapOf<String, Any>(
                "search_term" to searchTerm,
                "mode" to mode,
                "space_id" to spaceId,
                "member_count" to memberCount
            ).toMutableMap()

            // An empty list is not stored, so onSetupComponents falls back to loading by space id;
            // for example, an empty list with space 7 loads the members of space 7.
            if(partialConversationMembers.isNotEmpty())
            {
                fragmentArgs["partial_conversation_members"] = ArrayList(partialConversationMembers)
            }

            for ((key, value) in fragmentArgs)
            {
                // Every value must be Serializable or this cast throws; String, boxed Int and
                // Long, and ArrayList all are.
                arguments.putSerializable(key, value as Serializable)
            }

            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onSetupComponents()
    {
        setBackgroundColorRes(R.color.backgroundWhite)

        // A partial list passed to create wins; otherwise every member of the stored space id is
        // used, defaulting to the current network.
        selectableMembers =
            if(hasArgumentSafe("partial_conversation_members"))
            {
                val members = getArgumentSafe("partial_conversation_members", ArrayList<PersonThinData>())
                ChatSelectableMembers.createFromList(members)
            }
            else
            {
                ChatSelectableMembers.create(getArgumentSafe("space_id", Network.current().id))
            }

        selectableMembers.excludeCurrentUser(true)

        componentAdapter = LegacyComponentAdapter.create(this, selectableMembers, requireContext())

        addObservable(selectableMembers, componentAdapter)

        componentAdapter.registerComponentBinder(object : ComponentBinder<ChatSelectableMemberModel, SelectableMemberListItemComponent> {
            override fun canBind(data: ChatSelectableMemberModel): Boolean = true
            override fun createComponent(): SelectableMemberListItemComponent = SelectableMemberListItemComponent(ChatSelectableMemberModel())

            override fun populateComponent(component: SelectableMemberListItemComponent, data: ChatSelectableMemberModel)
            {
                // The reused row's model first takes the item's data; the disabled state, the
                // selection mode and the click handler are then applied on top.
                component.model.copy(data)

                val selectionModel = component.model

                if (!User.current().isPrivateChatEnabled(component.model.memberData))
                {
                    selectionModel.markDisabled()
                }

                // Only MULTI_SELECT rows allow several picks; an unknown mode is logged and
                // handled as a single pick.
                selectionModel.setMultiSelectEnabled(
                    when (mode)
                    {
                        ConversationMemberListMode.PROFILE_VIEWER -> false
                        ConversationMemberListMode.SINGLE_SELECT -> false
                        ConversationMemberListMode.MULTI_SELECT -> true
                        else ->
                        {
                            Timber.e("Unknown mode: $mode")
                            false
                        }
                    })

                // After the tap is handled, the whole list is rebound, because one pick can change
                // many rows at once, as disableAllUnselected does when the selection fills.
                selectionModel.setOnClickHandler {
                    handleSelectAction(selectionModel.memberData)
                    componentAdapter.notifyDataSetChanged()
                }

                selectionModel.markDirty()
            }

            override fun toString() = "Members List Item"
        })

        componentAdapter.setPostFetchEventHandlers({ }, { })

        titleComponent.let {
            // Profile viewer gets a member-count title and a back button; the select modes get the
            // new-message title and a Next button that starts the chat.
            if(mode == ConversationMemberListMode.PROFILE_VIEWER)
            {
                val memberCount = getArgumentSafe("member_count", 0)

                // With 12 members, the title is the conversation_total_members string formatted
                // with "12" and the total-members text.
                it.model.setTitle(resolveString(
                    R.string.conversation_total_members,
                    memberCount.toString(),
                    resolveString(R.string.text_total_members)
                ))

                if(memberCount == 0)
                {
                    Timber.e("Member count should not be 0")
                }

                it.model.toggleBottomDivider(false)
                it.model.setColorStyle(TitleColorStyle.DEFAULT)
                it.model.setCornerStyle(TitleCornerStyle.SQUARE_TOP)
                it.model.setPrimaryLeftAsBack()
            }
            else
            {
                it.model.setTitle(R.string.title_new_message)
                it.model.toggleBottomDivider(false)
                it.model.setColorStyle(TitleColorStyle.DEFAULT)
                it.model.setCornerStyle(TitleCornerStyle.SQUARE_TOP)

                it.model.setPrimaryRightButton(R.string.title_title_next) { startChatWithSelected() }
            }

            titleComponent.model.setColorStyle(TitleColorStyle.DEFAULT)
            titleComponent.attachToFragment(this)
        }

        // Runs while the selection is empty, so the Next button starts disabled.
        updateTitleRightButton()

        searchBarComponent.model.let {
            it.setShowBackArrow(true)
            it.setSearchTerm(getArgumentSafe("search_term", String.empty()))
            it.setSearchHint(R.string.bar_hint_search_messages)
            it.setOnBackArrowClickListener { }
            it.setOnNewSearchTermListener { }
        }

        // The search bar is a header only in the select modes; headers stack as search bar, avatar
        // bar, then divider.
        if (mode != ConversationMemberListMode.PROFILE_VIEWER)
        {
            addHeaderComponent(searchBarComponent)
        }

        avatarBarComponent.model.let {
            it.showFullName = true
            // The bar shows the members held in selectedPresence, so a change there followed by
            // markDirty updates it.
            it.dataSource = selectedPresence
            it.avatarIndicatorMode = Avatar.UpdateTrackingMode.ALL_STATUS
            it.backgroundColorRes = R.color.backgroundCool
            it.onAvatarClickListener = MNBiConsumer { _, _ -> }
        }

        addHeaderComponent(avatarBarComponent)
        addHeaderComponent(DividerComponent.separator(MNColor.borderColor, true))

        recyclerComponent.model.run {
            setLayoutManager(LinearLayoutManager(this@ConversationMemberFragment.context))
            setAdapter(componentAdapter)
            setMatchParentHeight()
            setSwipeToRefreshEnabled(false)
            alignEmptyStateComponentToParentTop()
            emptyStateComponent = TextComponent(TextModel().apply {
                text = MNString.fromStringRes(R.string.message_empty_state_no_members)
                color = MNColor.textPrimaryColor
                styleResourceId = R.style.MNText_Regular_16
                horizontalAnchor = HorizontalAlignment.CENTER
            }).withTopMarginRes(R.dimen.size_huge)
        }
        addBodyComponent(recyclerComponent)
    }

    override fun onResume()
    {
        super.onResume()

        // On each resume every row is rebound, and the adapter is set on the recycler model again.
        componentAdapter.notifyDataSetChanged()
        recyclerComponent.model.setAdapter(componentAdapter)
    }

    // Title for the select modes: no picks gives new message, a full selection gives group chat,
    // and otherwise the count, so 3 picks give the conversation_total_members string with "3" and
    // the selected text.
    private fun updateTitle()
    {
        titleComponent.model.setTitle(when
        {
            selectedPresence.isEmpty() -> resolveString(R.string.title_new_message)
            selectedPresence.isFull() -> resolveString(R.string.text_group_chat)
            else ->
                resolveString(R.string.conversation_total_members,
                    selectedPresence.count.toString(),
                    resolveString(R.string.text_selected))
        })

        titleComponent.model.markDirty()
    }

    // Example: the first pick enables the button once; a second pick sends nothing, since
    // primaryRightEnabled is already true; removing down to no picks disables it again.
    private fun updateTitleRightButton()
    {
        if (selectedPresence.isEmpty())
        {
            primaryRightEnabled = false
            titleComponent.model.togglePrimaryRightEnabled(false)
        }
        else if (!primaryRightEnabled)
        {
            primaryRightEnabled = true
            titleComponent.model.togglePrimaryRightEnabled(true)
        }
    }

    // Entry point for every row tap; the mode decides between opening a profile, opening a pair
    // conversation and changing the multi-select selection.
    internal fun handleSelectAction(member: PersonThinData)
    {
        when (mode)
        {
            ConversationMemberListMode.PROFILE_VIEWER -> sendNavigationCommand(NavigateToProfile(member.id))
            ConversationMemberListMode.SINGLE_SELECT -> PairConversationDetailFragment.launchForMember(member)
            ConversationMemberListMode.MULTI_SELECT ->
            {
                // A member already in the selection is found by a linear id match and unpicked
                // instead; removeMember updates the button itself, so returning early skips
                // nothing.
                if ((0 until selectedPresence.count).any { selectedPresence.getItem(it).person.id == member.id })
                {
                    removeMember(member)
                    return
                }
                // The list's own selection flag and the bar's selection change together here, and
                // removeMember undoes both.
                selectableMembers.toggleMemberSelection(member.id)
                selectedPresence.add(Avatar.createForPerson(member, Avatar.UpdateTrackingMode.ALL_STATUS, true))
                avatarBarComponent.model.markDirty()

                // No more members can be picked once the selection is full
                if (selectedPresence.isFull())
                {
                    selectableMembers.disableAllUnselected()
                }

                updateTitle()
                searchBarComponent.clearIfFocused()
            }
        }
        updateTitleRightButton()
    }

    /**
     * Next: the picked members' conversation with the user opens (kind 25), or, when they have
     * none yet, a new one with them.
     */
    private fun startChatWithSelected()
    {
        // The selection is read once in index order, so the ids and the list given to the
        // dispatcher name the same members in the same order.
        val picked = (0 until selectedPresence.count).map { selectedPresence.getItem(it) }
        NetworkPresenter.getMemberConversation(this, picked.map { it.person.id }, emptyMap(),
            CallbackDispatcher(this, picked.toMutableList(), 25), { SmallDialog.showError(it) })
    }

    /** A tap on a picked member's avatar in the bar: the pick is undone. */
    internal fun toggleSelectedMember(member: PersonThinData)
    {
        removeMember(member)
    }

    // Undoes one pick. The member leaves both the bar and the list selection, and every row is
    // enabled again, so a selection that was full accepts picks again. The title and the button
    // are then refreshed.
    fun removeMember(member: PersonThinData)
    {
        selectedPresence.remove(member.id)
        avatarBarComponent.model.markDirty()
        selectableMembers.toggleMemberSelection(member.id, false)
        selectableMembers.enableAll()
        updateTitle()
        updateTitleRightButton()
    }

    // SOURCE retention keeps the annotation out of the compiled code; it only marks Int parameters
    // that take one of the three mode constants.
    @Retention(AnnotationRetention.SOURCE)
    annotation class ConversationMemberListMode
    {
        companion object
        {
            const val PROFILE_VIEWER = 0
            const val SINGLE_SELECT = 1
            const val MULTI_SELECT = 2
        }
    }
}
