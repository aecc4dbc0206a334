/*
 * Shows one chat as a full-screen component fragment: a title bar, header components (an avatar
 * header and, for multi-member chats, a presence bar), a Compose list of messages, a typing
 * indicator and a composer bar. onSetupComponents builds all of it in a fixed order. It wires the
 * conversation's message, reconnect and typing listeners to the fragment, and it either fetches a
 * new or live-space chat behind a spinner or registers the receiver of an existing one. The
 * Conversation, read from the fragment arguments through the view model, is the shared state: the
 * list renders its messageList, sends and refreshes go through it, and listState ties the rendered
 * list to the scroll helpers. Long-pressing a message opens a menu of quick reactions and actions,
 * and resuming the screen marks messages read, refreshes after a disconnect or jumps to a
 * requested message.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNBiConsumer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.compose.ChatMessageComponent
import com.syrino.android.features.chat.compose.models.ChatHeaderModel
import com.syrino.android.features.chat.compose.models.ChatLineSeparatorModel
import com.syrino.android.features.chat.compose.models.ChatMessageModel
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel.Companion.toChatMessageTypeModel
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.lifecycleScope
import com.syrino.android.features.reactions.models.ReactionsBarModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.chat.compose.models.MessageUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.data.json.gif.GifData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.people.ChatSelectedMemberPresence
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.addBodyComponent
import com.syrino.android.extensions.greenRoomData
import com.syrino.android.extensions.isNull
import com.syrino.android.extensions.toMNString
import com.syrino.android.extensions.toStandardTime
import com.syrino.android.features.chat.ConversationDetailFragmentInterface
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import com.syrino.android.features.chat.compose.ChatEmptyStateComponent
import com.syrino.android.features.chat.compose.models.ChatEmptyStateModel
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.model.BaseConversationDetailModel
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.headers.AvatarHeaderComponent
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.SpinnerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

/**
 * Open so subclasses can override the setup hooks and the shouldHave, shouldShow and shouldMark
 * switches; the base setup calls those hooks, so an override changes what onSetupComponents
 * builds.
 */
@SingleInstanceNavigation
open class BaseConversationDetailFragment() :
    FullComponentFragment(),
    DisableSpaceContext,
    OnFragmentBackListener,
    ConversationDetailFragmentInterface {

    /**
     * Built from the serialized Conversation stored under ARGUMENT_CONVERSATION. requireArguments
     * throws when the fragment has no arguments, so the fragment must come from create, or carry
     * that argument, before the view model is first read.
     */
    val viewModel: BaseConversationDetailModel by viewModels(factoryProducer = {
        BaseConversationDetailModel.Factory(requireArguments().getSerializable(ARGUMENT_CONVERSATION) as Conversation)
    })

    /**
     * Read once, on first use in onSetupFooter; a missing argument bundle or a missing key both
     * count as false.
     */
    private val inputFocused by lazy {
        arguments?.getBoolean(ARGUMENT_INPUT_FOCUSED) ?: false
    }

    /**
     * Every read goes through the view model, so this property and viewModel.conversation are the
     * same object; the code below uses both names for it.
     */
    val conversation: Conversation get() = viewModel.conversation

    override val conversationId: Long get() = conversation.id

    /**
     * When true, the LazyColumn lays out from the bottom: list index 0 is the newest message at
     * the bottom, which is why lastItemIndex returns 0 in that case.
     */
    open val isReversed: Boolean = true

    /**
     * The LazyColumn in RenderMessages and every scroll helper here read this one state, so scroll
     * calls move the list that is shown.
     */
    internal var listState: LazyListState = LazyListState()

    /**
     * Example: in a reversed list the newest row is index 0, so this is true only while row 0 is
     * the first visible item. A reader who has scrolled up to older messages gets false, and new
     * messages then raise the badge instead of moving the list.
     */
    val isScrolledToLastItem: Boolean
        get() = bottomFirstVisibleItemIndex() == lastItemIndex()

    /**
     * In a non-reversed list the newest message is the last row, at
     * conversation.messagesLastIndex.
     */
    fun lastItemIndex(): Int = if (isReversed) 0 else conversation.messagesLastIndex

    fun bottomFirstVisibleItemIndex(): Int =
        if (isReversed) {
            listState.firstVisibleItemIndex
        } else {
            // When the list is not reversed, the bottom of the screen is the last visible row;
            // with no rows laid out, this falls back to 0.
            listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        }

    override fun isPopupNavigation(): Boolean = true

    /**
     * The body does not scroll as a whole: the message LazyColumn fills it and does its own
     * scrolling.
     */
    override fun canBodyScroll(): Boolean = false

    override fun canScrollDown(): Boolean = true

    override fun canScrollUp(): Boolean = true

    open fun enableNestedScrolling(): Boolean = false

    override fun externalRefresh() {
        refresh()
    }

    /**
     * Open so a subclass can swap the handler; the base returns memberPresenceNextHandler.
     */
    open val memberPresenceFetchNextOnSuccess: MNConsumer<Int> get() = memberPresenceNextHandler

    /**
     * Set once, by onSetupConversationModel during setup. While it is true, the floating badge
     * click refreshes instead of scrolling, and onResume skips its end-of-list refresh.
     */
    private var conversationEmpty: Boolean = true

    private var scope: CoroutineScope? = null

    val avatarHeader: AvatarHeaderComponent get() = avatarHeaderComponent

    val presenceBar: AvatarBarComponent get() = presenceBarComponent

    val titleHeader: TitleComponent get() = titleComponent

    val indicator: ChatTypingComponent get() = typingIndicatorComponent

    val composer: ComposerBarComponent get() = composerComponent

    val loadingPlaceholder: SpinnerComponent get() = loadingSpinner

    /**
     * Set when the composer's GIF button is pressed and passed the picked GIF in onFragmentResult;
     * it holds only the callback from the latest press.
     */
    internal var gifCallback: MNConsumer<ExternalFileInfo>? = null

    // Conversation starters are only offered in private chats of networks with the feature enabled
    internal val shouldHaveConversationStarter: Boolean
        get() = Network.current().isFeatureFlagEnabled(FeatureFlag.CONVERSATION_STARTER) &&
            conversation.isPrivateChat

    /**
     * Order matters: onSetupConversation installs the listeners and sets conversationEmpty before
     * the title, header, body and footer read the conversation. The footer adds the composer last.
     * The floating badge is preset to the new-messages title that onMessage later shows.
     */
    override fun onSetupComponents() {
        setBackgroundColor(MNColor.fromColor(backgroundColor))
        onSetupConversation()
        onSetupTitle()
        onSetupHeader()
        onSetupBody()
        onSetupFooter()
        setFloatingBadgeTitle(R.string.chat_new_messages)
        // Tapping the badge refetches an empty chat but scrolls a populated one to its first
        // unread message.
        setFloatingBadgeClickListener {
            if (conversationEmpty) {
                refresh()
            } else {
                goToFirstUnreadMessage()
            }
        }
        // A new or live-space chat that is not a thread is fetched first, with the spinner in the
        // body. If the fetch reports false, the screen is closed through the navigator's back
        // handling.
        if ((conversation.isNew || conversation.isLiveSpaceChat) && !conversation.isThread) {
            addBodyComponent(loadingSpinner)
            conversation.tryFetchingIfNew(this) {
                if (!it) FragmentNavigator.handleBackPressed()
            }
        } else {
            updateTitle()
            // The chat exists, so its channel is known: its messages, removals, reactions, replies
            // and typing arrive through it (a new chat registers once tryFetchingIfNew finds it).
            conversation.registerReceiver()
        }
        // Runs for every chat type, so the reaction bars can mark the member's own reactions.
        conversation.fetchCurrentUserReactions()
    }

    /**
     * Fills the title bar according to the chat type. The when takes the first match, so a new
     * chat is cleared even if it is also multi-user, and a multi-user chat never reaches the
     * single-user branch. The muted icon is passed only in the avatar-title branches.
     */
    open fun onSetupTitle() {
        if (!shouldHaveTitleComponent()) return
        val model = titleHeader.model
        val mutedIconRes = if (conversation.isMuted) {
            R.drawable.ic_muted
        } else {
            null
        }

        when {
            conversation.isNew -> {
                model.clearTitle()
                model.toggleBottomDivider(false)
            }

            conversation.isMultiUser -> {
                model.setAvatarTitle(
                    conversation.firstAvatarUrl,
                    conversation.title,
                    mutedIconRes
                )
                model.toggleBottomDivider(false)
            }

            conversation.isSingleUser -> {
                conversation.pairedMember?.let {
                    model.setPersonTitle(it, Avatar.UpdateTrackingMode.ALL_STATUS)
                }
                model.toggleBottomDivider(true)
            }

            // A thread shows a fixed thread title and leaves the bottom divider as it was.
            conversation.isThread -> {
                model.setTitle(MNString.fromStringRes(R.string.chat_thread_title))
            }

            else -> {
                model.setAvatarTitle(
                    conversation.firstAvatarUrl,
                    conversation.title,
                    mutedIconRes
                )
                model.toggleBottomDivider(true)
            }
        }

        model.setColorStyle(TitleColorStyle.DEFAULT)
        model.setCornerStyle(TitleCornerStyle.SQUARE_TOP)

        // What back does once onBack lets it go on (as FragmentNavigator.handleBackPressed does).
        val onClose = MNAction {
            FragmentNavigator.navigateBack()
        }

        // Group chats then replace whatever title the branch above set with the plain conversation
        // title.
        if (conversation.isGroupChat) {
            model.setTitle(conversation.title)
        }

        // The close icon goes through onBack, so a dirty draft asks for confirmation before
        // onClose navigates back.
        model.setPrimaryRightIcon(R.drawable.ic_close_small) {
            onBack(onClose)
        }
        titleHeader.attachToFragment(this)
    }

    /**
     * Open hook that returns the profile-click handler; the base handler opens the tapped member's
     * profile.
     */
    open fun onSetupUserProfileClick(): (Long) -> Unit = {
        navigateToPersonProfile(it)
    }

    open fun onSetupConversationModel() {
        // A new chat counts as empty even before its messages are known.
        conversationEmpty = conversation.isEmpty() || conversation.isNew
    }

    open fun onSetupConversation() {
        onSetupConversationModel()
        conversation.apply {
            // Every incoming payload goes to onMessage, which subclasses extend under @CallSuper.
            conversation.setMessageEventListener {
                onMessage(it)
            }
            // After a reconnect, the title is redrawn and the conversation is refetched through
            // refresh, which also releases the composer on success.
            conversation.setOnReconnectedListener {
                updateTitle()
                this@BaseConversationDetailFragment.refresh()
            }
            if (shouldShowTypingIndicator()) {
                // The indicator names who types now, and shows while anyone does.
                conversation.setTypingEventListener {
                    indicator.model.processTypingEvent(it)
                    // The model processes the event first, so anyUsersTyping already reflects it
                    // when the indicator is shown or hidden.
                    indicator.model.toggleGone(!indicator.model.anyUsersTyping)
                    indicator.model.markDirty()
                    // A start that no stop follows ends on its own, unless a later start of the
                    // same member (a new entry) came since.
                    if (it.typing) indicator.runAfterDelay(TYPING_TIMEOUT_MILLIS) {
                        // Example: with TYPING_TIMEOUT_MILLIS at 5 s, a start at t=0 with no stop
                        // and no newer start for the same member is removed at t=5 s.
                        if (indicator.model.typingUsers.any { typer -> typer === it.user }) TypingUserRemovalAction(indicator.model, it, 0).run()
                    }
                }
            }
        }
    }

    /**
     * These components are created with the fragment, before onSetupComponents runs, and live as
     * long as it; the getters above expose them to subclasses.
     */
    private val presenceBarComponent = AvatarBarComponent(AvatarBarModel())

    private val avatarHeaderComponent = AvatarHeaderComponent(AvatarHeaderModel())

    /**
     * The title model is made for this fragment while the fragment is still being constructed.
     */
    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    /**
     * Added to the body in onSetupComponents when a new or live-space chat has to be fetched.
     */
    @JvmField internal val loadingSpinner = SpinnerComponent(
        SpinnerModel().apply {
            setColor(SpinnerView.Color.DEFAULT)
        }
    )

    private val typingIndicatorComponent = ChatTypingComponent(ChatTypingModel())

    @JvmField internal val composerComponent = ComposerBarComponent(ComposerBarModel())

    /**
     * The avatar header starts gone; updateTitle shows it only while the conversation is empty. A
     * single-user chat shows its paired member and tracks their status, and any other chat shows
     * its first avatar.
     */
    open fun onSetupHeader() {
        avatarHeader.apply {
            model.apply {
                setTitle(conversation.title)
                if (conversation.isSingleUser) {
                    setPerson(conversation.pairedMember)
                    setUpdateTrackingMode(Avatar.UpdateTrackingMode.ALL_STATUS)
                } else {
                    setAvatarUrl(conversation.firstAvatarUrl)
                }
                setIconImage(if (conversation.isMuted) R.drawable.ic_muted else null)
                gone()
            }
            addHeaderComponent(this)
        }

        // Only multi-user chats get the presence bar. It is marked busy until its data source
        // calls the data-changed handler, which marks it idle.
        if (conversation.isMultiUser) {
            presenceBar.apply {
                model.apply {
                    markBusy()
                    showFullName = false
                    showSeeMore = true
                    avatarIndicatorMode = Avatar.UpdateTrackingMode.ALL_STATUS
                    // A partial conversation already knows its members, so the bar is built from
                    // them and marked idle at once. Otherwise MemberPresence is created for the
                    // conversation and fetchNext is launched in lifecycleScope.
                    dataSource = if (conversation.isPartialConversation) {
                        markIdle()
                        ChatSelectedMemberPresence(
                            conversation.pairedMembers
                                .map {
                                    Avatar.createForPerson(it)
                                }
                        ).apply {
                            setDataChangedHandler { markIdle() }
                            registerPresenceMonitoring()
                        }
                    } else {
                        MemberPresence.createForConversation(conversation).apply {
                            setDataChangedHandler { markIdle() }
                            registerPresenceMonitoring()
                            lifecycleScope.launch {
                                fetchNext()
                            }
                        }
                    }
                    // Tapping an avatar opens that member's profile, and the see-more entry opens
                    // the chat's member list.
                    onAvatarClickListener = MNBiConsumer { _, user ->
                        navigateToPersonProfile(user.id)
                    }
                    onSeeMoreClickListener = MNConsumer {
                        navigateToChatMembers()
                    }
                }
                addHeaderComponent(this)
            }
        }
    }

    /**
     * Adds the presence bar as an informer component when it receives 0; any other value does
     * nothing.
     */
    private val memberPresenceNextHandler = MNConsumer<Int> {
        if (it == 0) {
            addInformerComponent(presenceBar)
        }
    }

    /**
     * The body is a single Compose component; tapping a message header opens that member's
     * profile.
     */
    open fun onSetupBody() {
        addBodyComponent {
            RenderMessages {
                navigateToPersonProfile(it)
            }
        }
    }

    open fun onSetupFooter() {
        // The typing indicator is added hidden, and the typing listener in onSetupConversation
        // shows it while anyone types.
        if (shouldShowTypingIndicator()) {
            indicator.apply {
                model.gone()
                addInformerComponent(this)
            }
        }
        composer.apply {
            onSetupComposerBar()
            addFooterComponent(this)
        }
        // The keyboard opens, after a post, when input focus was requested. It stays closed only
        // when a go-to-message request carries a reply target (replyToId above -1); onResume
        // handles that case by opening the parent message's thread in a non-thread chat.
        if (inputFocused && (!viewModel.conversation.goToMessageData.isNotEmpty || conversation.goToMessageData.replyToId <= -1L)) {
            post {
                showKeyboard()
            }
        }
    }

    /**
     * Resolved on each read; onSetupComponents uses it as the screen background.
     */
    open val backgroundColor: Int
        @ColorInt
        get() = resolveColor(R.color.background_container)

    open fun shouldHaveTitleComponent(): Boolean = true

    open fun shouldShowTypingIndicator(): Boolean = true

    open fun shouldUpdateResume(): Boolean = true

    /**
     * Messages are marked read only while the fragment is resumed, so messages that arrive in the
     * background stay unread.
     */
    open fun shouldMarkMessagesRead(): Boolean = isResumed

    /**
     * The draft key points the composer at this chat's draft. A DraftChat is stored first if none
     * exists, so the key has a draft behind it before the composer reads it.
     */
    open fun onSetupComposerBar() {
        composer.apply {
            model.apply {
                setSpaceId(viewModel.conversationId)
                analyticsContext.screenName = "chat"
                hashtagEntityType = HashtagEntityType.CHAT
                hashtagField = HashtagField.TEXT
                setSupportFileAttachments(false)
                setSupportVideoAttachments(false)
                if (DraftRepository.get(conversation.draftRepositoryKey).isNull()) {
                    DraftRepository.set(conversation.draftRepositoryKey, DraftChat())
                }
                // The thread hint and the chat hint differ, but both name
                // viewModel.messageRecipient.
                val hint = if (conversation.isThread) {
                    MNString.fromStringRes(R.string.chat_thread_hint, viewModel.messageRecipient)
                } else {
                    MNString.fromStringRes(R.string.chat_message_hint, viewModel.messageRecipient)
                }
                setDraftRepositoryKey(conversation.draftRepositoryKey)
                contrastStyle = ContrastStyle.DEFAULT
                setCommitButtonTextRes(R.string.conversation_send)
                hintText = hint
                setOnAttachImageClickListener {
                }
                setOnAttachFileClickListener {
                    navigateToFileAttachment()
                }
                // The callback is kept for onFragmentResult, because the GIF picker returns its
                // result to this fragment.
                setOnAttachGifClickListener { callback ->
                    gifCallback = callback
                    navigateToFriggGifAttachment()
                }
                setOnCommitClickListener { onComplete ->
                    sendCurrentDraft(onComplete)
                }
                // Typing signals are sent only when the indicator is in use, so turning the
                // indicator off also stops this member's own signals.
                if (shouldShowTypingIndicator()) {
                    setOnTypingListener {
                        conversation.signalTyping(it)
                    }
                }
            }
        }
    }

    open fun onSetupLinkClickHandler(): (String) -> Unit = {
        navigateToStandardUrl(it)
    }

    /**
     * The completion action runs on both success and failure so the composer is always released.
     * Only on success is the draft cleared (an empty composer) and onMessageSent run.
     */
    fun sendCurrentDraft(onCompleteTask: MNAction) {
        conversation.sendMessage(
            this,
            conversation.draft,
            ClearDraftAction(this, MNAction {
                onMessageSent()
                onCompleteTask.run()
            }, 1),
            { onCompleteTask.run() }
        )
    }

    /**
     * Only new messages move the view. At the newest row, the list jumps there without animation
     * and, while resumed, marks the chat read. When the reader has scrolled up, the badge shows
     * instead and their place is kept.
     */
    @CallSuper
    open fun onMessage(messagePayload: ChatMessagePayload) {
        updateTitle()
        if (messagePayload.isNewMessage) {
            if (isScrolledToLastItem) {
                scrollListToEnd(false)
                if (shouldMarkMessagesRead()) {
                    conversation.markRead(this)
                }
            } else {
                setFloatingBadgeTitle(R.string.chat_new_messages)
                setShouldShowFloatingBadge(true)
            }
        }
    }

    /**
     * An empty chat is introduced by the avatar header in the header area, with a click target for
     * each chat type. Once the chat has messages, the title bar takes that role and the avatar
     * header is hidden.
     */
    open fun updateTitle() {
        if (!shouldHaveTitleComponent()) return
        val mutedIconRes = if (conversation.isMuted) {
            R.drawable.ic_muted
        } else {
            null
        }

        if (conversation.isEmpty()) {
            avatarHeader.model.apply {
                setTitle(conversation.title)
                setAvatarUrl(conversation.firstAvatarUrl)
                setIconImage(mutedIconRes)
                // Only a single-user chat tracks the status shown on the avatar; every other type
                // uses NONE.
                setUpdateTrackingMode(if (conversation.isSingleUser) {
                    Avatar.UpdateTrackingMode.ALL_STATUS
                } else {
                    Avatar.UpdateTrackingMode.NONE
                })
                when {
                    conversation.isSingleUser -> {
                        setOnClickHandler { conversation.pairedMember?.let { navigateToPersonProfile(it.id) } }
                    }

                    conversation.isGroupChat -> {
                        setOnClickHandler { navigateToChatInfoWithConversation(conversation) }
                    }

                    conversation.isSolmeBexAllMemberChat -> {
                        setOnClickHandler { navigateToChatMembers() }
                    }

                    else -> {
                        Timber.e("Cannot set avatar header state: unknown empty conversation type.")
                    }
                }
                toggleGone(false)
                markDirty()
            }
            // Group chats hide the header again right after it was shown, so for them the click
            // handler and fields set above stay unseen.
            avatarHeader.model.toggleGone(conversation.isGroupChat)
            return
        }

        when {
            // Each populated type gives the title bar a click target: single-user and group chats
            // open chat info, and the all-member chat opens the member list.
            conversation.isSingleUser -> {
                titleHeader.model.apply {
                    conversation.pairedMember?.let {
                        setPersonTitle(it, Avatar.UpdateTrackingMode.ALL_STATUS) {
                            navigateToChatInfoWithConversation(conversation)
                        }
                    }
                    toggleBottomDivider(true)
                    markDirty()
                }
                avatarHeader.model.toggleGone(true)
            }

            conversation.isGroupChat -> {
                titleHeader.model.apply {
                    setTitleIcon(conversation.title, mutedIconRes) {
                        navigateToChatInfoWithConversation(conversation)
                    }
                    toggleBottomDivider(false)
                    markDirty()
                }
                avatarHeader.model.toggleGone(true)
            }

            conversation.isSolmeBexAllMemberChat -> {
                titleHeader.model.apply {
                    setAvatarTitle(conversation.firstAvatarUrl, conversation.title, mutedIconRes) {
                        navigateToChatMembers()
                    }
                    toggleBottomDivider(false)
                    markDirty()
                }
                avatarHeader.model.toggleGone(true)
            }

            else -> {
                Timber.e("Cannot set avatar header state: unknown populated conversation type.")
            }
        }
        avatarHeader.model.toggleGone(true)
    }

    @CallSuper
    open fun onMessageSent() {
        // Releases the composer and jumps, without animation, to the newest message, whether or
        // not the reader had scrolled up.
        composer.model.markIdle()
        scrollListToEnd(false)
    }

    override fun onPause() {
        // The flag is cleared before the superclass pauses and set after it resumes, so it is true
        // only between onResume and onPause.
        conversation.isConversationActive = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        conversation.isConversationActive = true
        // Order: mark read first. A disconnected chat is then refreshed and nothing else runs.
        // Next, a pending go-to-message request is handled. Only when none of these applies does
        // the end-of-list refresh run.
        if (shouldUpdateResume()) {
            if (shouldMarkMessagesRead()) {
                conversation.markRead(this)
            }
            if (conversation.wasDisconnected) {
                lifecycleScope.launch {
                    refresh()
                }
                return
            }
            // With a reply target in a non-thread chat, the parent is looked up among the loaded
            // messages (each of which is itself a Conversation) and its thread is opened. If the
            // parent is not loaded, nothing happens, and in both cases the scroll below is
            // skipped.
            if (viewModel.conversation.goToMessageData.isNotEmpty) {
                if (!conversation.isThread && viewModel.conversation.goToMessageData.replyToId > -1L) {
                    val parentMessage = conversation.firstOrNull {
                        it.messageData.id == viewModel.conversation.goToMessageData.replyToId
                    }
                    if (parentMessage != null) {
                        lifecycleScope.launch {
                            navigateToChat(parentMessage.id, false)
                        }
                    }
                    return
                }
                // Otherwise, the target message is found by id and the list jumps to it without
                // animation; a target that is not among the loaded messages leaves the list where
                // it is.
                val targetMessage = conversation.firstOrNull {
                    it.messageData.id == viewModel.conversation.goToMessageData.messageId
                }
                if (targetMessage != null) {
                    val itemPosition = conversation.getItemPosition(targetMessage)
                    lifecycleScope.launch {
                        listState.scrollToItem(itemPosition)
                    }
                }
                return
            }
            // A chat with messages, viewed at its newest row, is refetched and then scrolled to
            // the end with animation; a reader scrolled up keeps their place.
            if (!conversationEmpty && isScrolledToLastItem) {
                refresh({ scrollListToEnd() }, {})
            }
        }
    }

    /**
     * A clean draft continues at once. A dirty draft shows the discard dialog: discarding
     * continues, and cancelling leaves the screen open.
     */
    override fun onBack(onContinueBack: MNAction?) {
        if (!conversation.draft.isDirty()) {
            onContinueBack?.run()
            return
        }
        DialogUtil.showDraftDirtyDiscardDialog({ onContinueBack?.run() }, {})
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)
        // Wraps the picked GIF's original URL as an image/gif file and hands it to the stored
        // composer callback through safeInvoke, which is also given the callback when it is null.
        val info = ExternalFileInfo.create("image/gif", (result as GifData).originalUrl)
        MNCallback.safeInvoke(gifCallback, info)
    }

    /**
     * Launched in lifecycleScope. On success, the composer is released before the caller's action
     * runs. Both callbacks default to doing nothing.
     */
    fun refresh(onSuccess: MNAction = MNAction {}, onError: MNConsumer<CommandError> = MNConsumer {}) {
        lifecycleScope.launch {
            conversation.refresh(
                this@BaseConversationDetailFragment,
                onSuccess = {
                    composer.model.markIdle()
                    onSuccess.run()
                },
                onError = {
                    onError.accept(it)
                },
            )
        }
    }

    fun scrollListToEnd(animate: Boolean = true) {
        // Goes to row 0 in a reversed list and to messagesLastIndex otherwise.
        scrollToMessage(lastItemIndex(), animate)
    }

    /**
     * Scrolls to the oldest unread message and hides the unread badge.
     */
    fun goToFirstUnreadMessage() {
        // Example: 3 unread messages in a reversed list give index 2, the third-newest row. Not
        // reversed, with messagesLastIndex 9, they give 9 - 3 + 1 = 7. An unread count of 0 is
        // raised to 1, so the target becomes the newest message.
        val unread = conversation.unreadCount.coerceAtLeast(1)
        val index = if (isReversed) unread - 1 else conversation.messagesLastIndex - unread + 1
        scrollToMessage(index, true)
        setShouldShowFloatingBadge(false)
    }

    /**
     * Opens [conversation] (a thread opens through its root conversation), focusing the input
     * when [focusInput].
     */
    fun showConversationDetail(conversation: Conversation, focusInput: Boolean) {
        lifecycleScope.launch {
            openConversation(conversation, focusInput)
        }
    }

    /** Opens [conversation]'s screen, its input focused when [focusInput]; returns once shown. */
    suspend fun openConversation(conversation: Conversation, focusInput: Boolean) {
        OpenConversationCoroutine(conversation, this, focusInput).run()
    }

    /**
     * Opens the GIF picker; the chosen GIF comes back through onFragmentResult.
     */
    fun navigateToFriggGifAttachment() {
        // The result comes back to onFragmentResult. The picker is given the draft key and the
        // composer's analytics context.
        FragmentNavigator.showFragmentForResult(
            GifPickerPopup.create(conversation.draftRepositoryKey, composer.model.analyticsContext)
        )
    }

    /**
     * Lets the composer pick a file to attach, as its own attach button does.
     */
    fun navigateToFileAttachment() {
        composer.launchFilePicker()
    }

    fun navigateToStandardUrl(url: String) {
        AppUtil.launchBrowser(url)
    }

    /** The empty chat: its empty state, with a conversation starter where one is offered. */
    @Composable
    fun renderEmptyChatState() {
        Column {
            EmptyChatState()
            EmptyChatStateContent(this@BaseConversationDetailFragment).Content()
        }
    }

    /**
     * The messages, newest at the bottom, loading older pages as the list is scrolled up. An
     * empty chat shows its empty state (with a conversation starter where offered).
     */
    @Composable
    fun RenderMessages(onUserProfileClick: (Long) -> Unit) {
        // A copy: the list's keys and items are read later, when the conversation may already hold
        // other messages (a refresh empties it first); the copy's reads still make this recompose.
        val messages = conversation.messageList.toList()
        // A new chat with no messages skips the empty state and composes an empty list, alongside
        // the spinner that onSetupComponents added to the body.
        if (messages.isEmpty() && !conversation.isNew) {
            renderEmptyChatState()
            return
        }
        val count = messages.size
        // The link handler is built once and reused for as long as RenderMessages stays in the
        // composition.
        val onLinkClick = remember { onSetupLinkClickHandler() }
        LazyColumn(
            state = listState,
            reverseLayout = isReversed,
            modifier = Modifier.fillMaxSize(),
        ) {
            // Keys are message ids, so rows keep their state when older pages are added.
            // messageIndex maps rows to the copy: with count 30 reversed, row 0 reads messages[29]
            // and row 29 reads messages[0].
            items(count, key = { index -> messages[messageIndex(index, count)].messageData.id }) { index ->
                val message = messages[messageIndex(index, count)]
                val data = message.messageData
                // Each row is rebuilt from the message data. The header shows the author and the
                // time, the go-to-message target is highlighted, and tapping the reply separator
                // opens the message's thread through onChatMessageClickHandler.
                ChatMessageComponent(
                    model = ChatMessageModel(
                        header = ChatHeaderModel(
                            avatarModel = SingleAvatarModel(ImageModel.simpleAvatarImageModel(data.user.avatarUrl)),
                            username = data.user.fullName,
                            creationDate = data.createdAt.toStandardTime(requireContext()),
                        ),
                        messageType = data.toChatMessageTypeModel { link -> onLinkClick(link.url) },
                        separator = if (data.replyCount > 0) {
                            // Only messages with replies get a separator; the plural form and the
                            // number shown both come from replyCount.
                            ChatLineSeparatorModel(
                                MNString.fromPluralStringRes(R.plurals.chat_reply_count, data.replyCount, data.replyCount)
                            )
                        } else null,
                        // The message's reactions, with the member's own marked; a tap on one adds or takes it back.
                        reactionsModel = if (data.reactions.isNotEmpty()) ReactionsBarModel(
                            reactions = data.reactions,
                            currentUserReactions = conversation.getCurrentUserReactions()[data.id].orEmpty(),
                            onReactionRemoved = { conversation.removeReaction(data, it) },
                            onNewReactionAdded = { conversation.addReaction(data.id, it) },
                            onEmojiPickerButtonClicked = { conversation.showEmojiPicker(data) },
                            // A long press on one lists the members who reacted with it.
                            onReactionLongClicked = { reaction ->
                                val users = MessageUsersReactionsPageableModel().apply {
                                    // The pageable model is keyed by conversation, message and
                                    // base emoji, so the dialog lists only the members who gave
                                    // that one reaction.
                                    conversationId = conversation.id
                                    messageId = data.id
                                    baseEmoji = reaction.baseEmoji
                                }
                                UsersReactionsDialog(reaction.baseEmoji, users).show()
                            },
                        ) else null,
                        highlighted = data.id == conversation.goToMessageData.messageId,
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing100),
                    onLongClick = { onChatMessageLongClickHandler(message) },
                    onHeaderClick = { onUserProfileClick(data.user.id) },
                    onSeparatorClick = { onChatMessageClickHandler(message) },
                )
                // Reaching the oldest loaded message loads the page before it. The load runs in the
                // screen's scope: cancelled halfway (the row scrolled away), it would stay "fetching".
                if (index == count - 1) {
                    // Keyed on count, the effect runs when the oldest row is composed and runs
                    // again only after count changes. For example, count 30 fetches at row 29, and
                    // after 20 older messages load, row 49 fetches the next page.
                    LaunchedEffect(count) {
                        lifecycleScope.launch { conversation.previousPageLoadStrategy.fetchMore() }
                    }
                }
            }
        }
    }

    /** The message list position [index] shows, newest first when the list is reversed. */
    private fun messageIndex(index: Int, count: Int): Int = if (isReversed) count - 1 - index else index

    /**
     * The long-press menu of a message: a row of quick reactions with a button for more, then
     * the message's actions. Any choice closes the menu.
     */
    @Composable
    fun SmallDialogScope.ChatMessageMenu(
        actions: List<ActionWithTitle>,
        onReactionSelected: (String) -> Unit,
        onMoreReactionsClick: () -> Unit,
    ) {
        // The quick reactions sit in one evenly spaced row, followed by a plus sign that opens the
        // full emoji picker.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DefaultHorizontalPadding()),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            QUICK_REACTIONS.forEach { emoji ->
                Text(
                    text = emoji,
                    style = MNTheme.typography.heading3.style,
                    modifier = Modifier.clickable {
                        // The menu is dismissed first, and then the chosen reaction is sent.
                        this@ChatMessageMenu.dismiss()
                        onReactionSelected(emoji)
                    }
                )
            }
            Text(
                text = "+",
                style = MNTheme.typography.heading3.style,
                modifier = Modifier.clickable {
                    this@ChatMessageMenu.dismiss()
                    onMoreReactionsClick()
                }
            )
        }
        // A disabled action still shows its title but ignores taps.
        actions.forEach { action ->
            Text(
                text = action.title.get(),
                style = MNTheme.typography.body.style,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = action.isEnabled) {
                        this@ChatMessageMenu.dismiss()
                        action.action.run()
                    }
                    .padding(horizontal = DefaultHorizontalPadding(), vertical = MNTheme.spaces.spacing150)
            )
        }
    }

    internal fun scrollToMessage(index: Int, animate: Boolean) {
        // Example: with messagesLastIndex 9, index 10 or -1 is logged and ignored; the same bound
        // applies whether or not the list is reversed.
        if (index < 0 || index > conversation.messagesLastIndex) {
            Timber.w("Invalid index $index.")
            return
        }
        post {
            // The main dispatcher of Compose carries the frame clock that an animated scroll needs.
            lifecycleScope.launch(AndroidUiDispatcher.Main) {
                if (animate) {
                    listState.animateScrollToItem(index)
                } else {
                    listState.scrollToItem(index)
                }
            }
        }
    }

    /**
     * Does nothing inside a thread or in the network's green room chat. A message whose
     * conversation is partial opens through ConversationAction; otherwise the thread is looked up
     * by the message's id and opened.
     */
    open fun onChatMessageClickHandler(newConversation: Conversation) {
        if (!conversation.isThread && !isGreenRoomConversation()) {
            // A message with no thread yet opens its thread's screen on the message: the first reply starts the thread.
            if (newConversation.isPartialConversation) {
                ConversationAction(newConversation, true, 2).run()
                return
            }
            lifecycleScope.launch {
                navigateToChat(newConversation.id, false)
            }
        }
    }

    open fun onChatMessageLongClickHandler(conversation: Conversation) {
        val actions = buildList {
            if (conversation.messageData.type == "text" || conversation.messageData.type == "emoji") {
                add(ActionWithTitle(R.string.chat_message_copy) {
                    val clipboard = requireContext().getSystemService(ClipboardManager::class.java)
                    // The clip is labelled messages and holds the raw content of the message.
                    clipboard?.setPrimaryClip(ClipData.newPlainText("messages", conversation.messageData.content))
                })
            }
            if (!this@BaseConversationDetailFragment.conversation.isThread &&
                conversation.areThreadsEnabled &&
                !isGreenRoomConversation()
            ) {
                add(ActionWithTitle(R.string.chat_message_reply_in_thread) {
                    onChatMessageClickHandler(conversation)
                })
            }
            // The member's own message can be removed; the conversation's channel then takes it off every screen.
            if (conversation.messageData.isCurrentUser) {
                add(ActionWithTitle(R.string.delete) {
                    // A successful delete does nothing here, and a failure shows an error dialog.
                    NetworkPresenter.deleteChatMessage(this@BaseConversationDetailFragment, this@BaseConversationDetailFragment.conversation.id,
                        conversation.messageData.id, {}, { SmallDialog.showError(it) })
                })
            }
        }
        // The menu is skipped only for a green room message with no actions. Anywhere else it
        // opens even with no actions, because ChatMessageMenu draws the reaction row in every
        // case.
        if (actions.isEmpty() && isGreenRoomConversation()) {
            return
        }
        SmallDialog {
            ChatMessageMenu(
                actions = actions,
                onReactionSelected = { reaction -> sendReaction(conversation, reaction) },
                onMoreReactionsClick = { handleOpenEmojiPicker(conversation) },
            )
        }.show()
    }

    /**
     * In the space's all-member chat, the picker opens only for members of the space; in other
     * chats it opens directly. In both cases the chosen emoji goes through sendReaction.
     */
    internal fun handleOpenEmojiPicker(chatMessage: Conversation) {
        if (conversation.isSolmeBexAllMemberChat) {
            runIfSpaceMember {
                EmojiPickerDialog { reaction -> sendReaction(chatMessage, reaction) }.show()
            }
            return
        }
        EmojiPickerDialog { reaction -> sendReaction(chatMessage, reaction) }.show()
    }

    internal fun sendReaction(
        chatMessage: Conversation,
        reaction: String,
    ) {
        // The same membership gate as the picker, needed because a quick reaction from the menu
        // reaches this method without passing through handleOpenEmojiPicker.
        if (conversation.isSolmeBexAllMemberChat) {
            runIfSpaceMember { viewModel.conversation.updateMessageReaction(chatMessage.messageData.id, reaction) }
        } else {
            viewModel.conversation.updateMessageReaction(chatMessage.messageData.id, reaction)
        }
    }

    // Non-members are offered to join the owning space before the action runs
    private fun runIfSpaceMember(action: () -> Unit) {
        // The space is looked up by this chat's id.
        val space = SolmeBex.get(conversationId)
        if (space.isMember) {
            action()
            return
        }
        // Non-members get the join dialog instead. Both of its callbacks are empty, so the action
        // runs only for someone who already belongs to the space.
        DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
            space.id,
            space.name.toMNString(),
            space.isAccessGated,
            space.isJoinable,
            if (User.current().isLimitedMember) {
                // For a limited member, the flag is set whenever about-plan access is missing; for
                // others, only when that access is missing and the space is not joinable. Example:
                // no access on a joinable space gives true for a limited member and false for
                // anyone else.
                !space.hasSpaceAboutPlanAccess
            } else {
                !space.hasSpaceAboutPlanAccess && !space.isJoinable
            },
            {},
            {},
        )
    }

    /**
     * Finds the chat locally or fetches it, then opens it through showConversationDetail; a failed
     * lookup does nothing.
     */
    private suspend fun navigateToChat(conversationId: Long, focusInput: Boolean) {
        Conversations.getOrFetch(
            this,
            conversationId,
            onSuccess = { chat -> showConversationDetail(chat, focusInput) },
            onError = {},
        )
    }

    @Composable
    private fun EmptyChatState() {
        // A single-user chat greets the paired member by first name, falling back to the title
        // when there is no paired member or no first name.
        val firstName = if (conversation.isSingleUser) {
            conversation.pairedMember?.firstName ?: conversation.title
        } else {
            conversation.title
        }
        ChatEmptyStateComponent(
            ChatEmptyStateModel(
                conversation.recipientId,
                firstName,
                conversation.isSingleUser,
            ),
            Modifier
                .fillMaxWidth()
                .padding(MNTheme.spaces.spacing300)
        ) {
        }
    }

    /**
     * True only when the current network has green room data whose id equals this chat's id.
     */
    internal fun isGreenRoomConversation(): Boolean {
        val greenRoomData = Network.current().greenRoomData
        return greenRoomData != null && greenRoomData.id == conversation.id
    }

    companion object {
        /** The reactions the message menu offers with one tap. */
        private val QUICK_REACTIONS = listOf("\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDE02", "\uD83D\uDE2E", "\uD83D\uDE22")

        /** How long a member shows as typing after their last start, when no stop comes. */
        private const val TYPING_TIMEOUT_MILLIS = 5_000L

        const val ARGUMENT_CONVERSATION = "conversation"
        const val ARGUMENT_INPUT_FOCUSED = "input_focused"

        /**
         * Only the conversation is put into the bundle, so inputFocused reads false for fragments
         * made here. The conversation is stored with putSerializable, and the view model factory
         * reads it back.
         */
        fun create(conversation: Conversation): BaseConversationDetailFragment {
            val fragment = BaseConversationDetailFragment()
            // Reuses the new fragment's bundle if it already has one; otherwise starts a fresh
            // Bundle.
            val arguments = fragment.arguments ?: Bundle()
            mapOf<String, Any>(ARGUMENT_CONVERSATION to conversation).forEach { (key, value) ->
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
