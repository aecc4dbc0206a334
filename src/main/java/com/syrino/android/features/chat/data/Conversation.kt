package com.syrino.android.features.chat.data

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.realtime.triggers.ChatTypingTrigger
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.chat.ConversationSubtitleData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.json.isNotNullNorEmpty
import com.syrino.android.data.json.isNullOrEmpty
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.extensions.getBaseEmoji
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.chat.realtime.ChatMessageEvent
import com.syrino.android.features.chat.realtime.ChatMessageReplyEvent
import com.syrino.android.features.chat.realtime.ChatRemovedEvent
import com.syrino.android.features.chat.realtime.ChatTypingEvent
import com.syrino.android.features.chat.services.ChatMessagesService
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCase
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCase
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.notifications.api.NotificationUpdateEvent
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.features.reactions.services.AppRecentEmojiProvider
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.data.UpdatedReactionsData
import com.syrino.android.features.reactions.realtime.ReactionEvent
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Stands either for a whole conversation, described by data, or for one message inside another
 * conversation's messageList, described by messageData; the id, isThread and messageId getters
 * switch between the two views. The two use cases are handed on to every message item this
 * instance creates.
 */
class Conversation(
    private var data: ConversationData,
    private val getMessagesUseCase: GetMessagesUseCase,
    val getConversationStarterUseCase: GetConversationStarterUseCase
) : IndexablePageableModel<Conversation>, java.io.Serializable {

    /**
     * Listeners set by the set...Listener methods and called from the companion's realtime
     * handlers; each field holds one listener, so setting it again replaces the previous one.
     */
    private var onMessageEventHandler: MNConsumer<ChatMessagePayload>? = null
    private var onRemovedMessageEventHandler: MNConsumer<Long>? = null
    private var onTypingEventHandler: MNConsumer<TypingEventData>? = null
    /**
     * Listener objects registered on the realtime channel, kept so unregisterReceiver can hand the
     * same instances back to RealtimeSession; each registerReceiver call overwrites them, so only
     * the latest set can be removed.
     */
    private var realtimeNewMessageEvent: RealtimeEvent? = null
    private var realtimeRemovedMessageEvent: RealtimeEvent? = null
    private var realtimeTypingEvent: RealtimeEvent? = null
    private var realtimeReactionEvent: RealtimeEvent? = null
    private var realtimeReplyEvent: RealtimeEvent? = null

    /**
     * Used only by fetchMessageData; pages of messages come through getMessagesUseCase instead.
     */
    private val chatMessageService: ChatMessagesService = ChatMessagesServiceImpl()
    /**
     * Non-empty when this instance wraps a single message, as every item of messageList does, or
     * stands for a thread opened from a message; that makes isThread true and redirects id to the
     * message's conversationThreadId once it is above -1.
     */
    var messageData: ChatMessageData = ChatMessageData()
        private set

    /**
     * Computed once at construction from the first member whose id differs from the current
     * user's, and null for any conversation that is not a PRIVATE one of at most two members;
     * later changes to data, as in tryFetchingIfNew or setPairedMembers, do not update it.
     */
    val recipientId: Long? =
        if (isSingleUser) {
            data.users.firstOrNull { it.id != User.current().id }?.id
        } else null

    private var onDataUpdatedHandler: MNAction? = null
    private var onReconnectedHandler: MNAction? = null
    /**
     * A non-empty target resets hasFetchedGoToMessage so the next fetch anchors on it, and
     * switches off realtime inserts so live messages are not appended behind a page that is not
     * the newest; fetchNext turns them back on once no newer messages remain. Setting EMPTY
     * changes neither flag.
     */
    var goToMessageData: GoToMessageData = GoToMessageData.EMPTY
        set(value) {
            field = value
            if (value.isNotEmpty) {
                hasFetchedGoToMessage = false
                hasRealtimeUpdateEnabled = false
            }
        }
    /**
     * True once handleGoToMessagePage has run for the current goToMessageData; from then on
     * resolveGoToMessageId returns null and pages load from the list's own edges.
     */
    private var hasFetchedGoToMessage: Boolean = false

    /**
     * Null for anything that is not a thread. A wrapped message gives its own id; otherwise the
     * thread's last message supplies the id it replies to, and a replyToId of -1 or below counts
     * as none. Example: empty messageData with lastMessage.replyToId 42 gives 42.
     */
    val messageId: Long? get() {
        if (!isThread) return null

        return messageData.id.takeIf { messageData.isNotEmpty() }
            ?: data
                .lastMessage
                .replyToId
                ?.takeIf { it > -1L }
    }

    /**
     * Taken once per instance; draft and clearDraft read and write the DraftRepository entry under
     * this key.
     */
    val draftRepositoryKey: String = DraftRepository.generateKey()

    /**
     * Set by onReconnected while the conversation is not active, passed to getMessagesUseCase on
     * every page fetch, and cleared by onRefreshComplete or onMessagesLoaded.
     */
    var wasDisconnected: Boolean = false
        private set

    /**
     * Fixed at true and passed along to every message fetch and to the missing-messages request.
     */
    val areThreadsEnabled = true

    /**
     * Snapshot state list observed by Compose; addOrUpdateMessage keeps it sorted by creation
     * time, then id, and all additions reach it through notifyMessageUpdated on the UI thread.
     */
    val messageList: SnapshotStateList<Conversation> = mutableStateListOf()
    /**
     * The current user's own reactions per message id, each entry pairing a base emoji with the
     * exact emoji; updateMessageReaction toggles entries before the server answers, and the error
     * handlers put the earlier list back.
     */
    private val currentUserReactions: MutableMap<Long, List<CurrentUserEmojiReactionData>> = mutableMapOf()
    /**
     * Read by onReconnected: when true a reconnect calls onReconnectedHandler at once, otherwise
     * it only sets wasDisconnected.
     */
    var isConversationActive = false
    /**
     * When false, onNewMessage still updates data and calls its listeners but does not insert the
     * live message into messageList.
     */
    private var hasRealtimeUpdateEnabled = true

    /**
     * The pager calls these to load older and newer pages; their hasMore flags are also set
     * directly by fetchNext, fetchPrevious, handleGoToMessagePage, clear, markHasNext and the
     * factory functions.
     */
    override val previousPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { fetchPrevious() }
    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { fetchNext() }

    /**
     * Index access required by IndexablePageableModel, served straight from messageList; indexOf
     * gives -1 for an item not in the list.
     */
    override fun getItem(index: Int): Conversation = messageList[index]
    override fun getItemPosition(item: Conversation): Int = messageList.indexOf(item)

    /**
     * Does nothing for a conversation with empty data. On success the returned data goes through
     * onConversationFetched, which re-registers the conversation with Conversations; on failure
     * onComplete still runs, so callers get the same callback either way.
     */
    fun archive(
        handler: SubscriptionHandler,
        onComplete: MNAction = MNAction { }
    ) {
        if (isNew) return
        Timber.d("Archiving Conversation...")
        NetworkPresenter.archiveConversation(
            handler,
            id,
            { result -> onConversationFetched(this, onComplete, result) },
            { MNCallback.safeInvoke(onComplete) }
        )
    }

    /**
     * Empties the list and resets both paging strategies, then switches forward paging off; it
     * stays off until something sets nextPageLoadStrategy.hasMore again, such as markHasNext or
     * handleGoToMessagePage.
     */
    override fun clear() {
        messageList.clear()
        previousPageLoadStrategy.clear()
        nextPageLoadStrategy.clear()
        nextPageLoadStrategy.hasMore = false
    }

    /**
     * Overwrites the stored draft with an empty DraftChat rather than removing the entry.
     */
    fun clearDraft() = DraftRepository.set(draftRepositoryKey, DraftChat())

    /**
     * recipientId is null outside one-to-one private chats and is handed to the use case as it is;
     * the result reaches exactly one of the two callbacks.
     */
    suspend fun fetchConversationStarter(
        onSuccess: MNConsumer<String>,
        onError: MNConsumer<CommandError>
    ) {
        when (val result = getConversationStarterUseCase(recipientId)) {
            is SimpleResult.Failure -> onError.accept(result.error)
            is SimpleResult.Success -> onSuccess.accept(result.data)
        }
    }

    /**
     * The map is replaced wholesale when the request succeeds, and a failure leaves the previous
     * entries in place; the current fragment serves as the subscription handler.
     */
    fun fetchCurrentUserReactions() {
        NetworkPresenter.getCurrentUserChatReactions(
            FragmentNavigator.getCurrentFragment(),
            id,
            { reactions ->
                currentUserReactions.clear()
                currentUserReactions.putAll(reactions)
            },
            { }
        )
    }

    /**
     * Only threads have a messageId; for them the message is fetched from the root conversation
     * and a copy replaces messageData, which can change id and messageId. Failures are only
     * logged, leaving messageData as it was.
     */
    suspend fun fetchMessageData() {
        messageId?.also { messageId ->
            when (
                val result = chatMessageService.fetchMessage(
                    rootConversationId,
                    messageId,
                    areThreadsEnabled
                )
            ) {
                is SimpleResult.Failure -> Timber.e("Could not fetch message data: ${result.error.message}")
                is SimpleResult.Success -> this.messageData = result.data.copy()
            }
        }
    }

    /**
     * Loads the page after the newest loaded message. A partial conversation, one whose id
     * resolves to -1, has nothing to fetch, so forward paging is switched off and NoOp is
     * returned.
     */
    suspend fun fetchNext(): PageLoadResult {
        if (isPartialConversation) {
            Timber.d("No space ID to fetch messages from...")
            nextPageLoadStrategy.hasMore = false
            return PageLoadResult.NoOp
        }
        // Null on an empty list, in which case the use case gets no lower anchor.
        val fromId = messageList.lastOrNull()?.messageId
        Timber.d("Fetching Messages Forward from Last Message: $fromId...")
        return when (
            val result = getMessagesUseCase(
                id,
                resolveGoToMessageId(),
                wasDisconnected,
                AppConfig.getChatPageSize(),
                fromId,
                null,
                null,
                areThreadsEnabled
            )
        ) {
            is SimpleResult.Failure -> {
                Timber.e("Could not fetch more messages: ${result.error.message}")
                PageLoadResult.Error(result.error)
            }
            is SimpleResult.Success -> {
                Timber.d("Fetched ${result.data.size()} Messages...")

                // The first page fetched after a go-to target was set replaces the list instead of
                // being merged, and handleGoToMessagePage sets both paging flags from it.
                if (goToMessageData.isNotEmpty && !hasFetchedGoToMessage) {
                    return handleGoToMessagePage(result.data, PaginationDirection.NEXT)
                }

                // totalCountAfter counts messages newer than this page; zero means the newest
                // message is loaded.
                val hasMore = result.data.totalCountAfter > 0
                nextPageLoadStrategy.hasMore = hasMore
                if (result.data.size() > 0) {
                    result.data.items.onEach { data ->
                        notifyMessageUpdated(data = data)
                    }
                    // Copies the last item's message into that item's own data as lastMessage and
                    // updatedAt, so the wrapped message carries the same fields a conversation
                    // does.
                    messageList
                        .last()
                        .also { conversation ->
                            conversation.data.lastMessage = conversation.messageData
                            conversation.data.updatedAt = conversation.messageData.createdAt
                        }
                }
                // Live messages are inserted only once the newest page is present, since while
                // newer pages remain a live message would sit after a gap. Example:
                // totalCountAfter 12 keeps them off, 0 turns them on.
                hasRealtimeUpdateEnabled = !hasMore
                onDataUpdatedHandler?.run()
                PageLoadResult.Success(
                    result.data.size(),
                    hasMore
                )
            }
        }
    }

    /**
     * Loads the page before the oldest loaded message, the mirror of fetchNext; refresh also uses
     * it to load the first page.
     */
    suspend fun fetchPrevious(): PageLoadResult {
        if (isPartialConversation) {
            Timber.d("No space ID to fetch messages from...")
            previousPageLoadStrategy.hasMore = false
            return PageLoadResult.NoOp
        }
        // With an empty list toId is null, so the use case is asked for a page without an upper
        // anchor.
        val toId = messageList.firstOrNull()?.messageId
        Timber.d("Fetching Messages Backwards from Last Message: $toId...")
        return when (
            val result = getMessagesUseCase(
                id,
                resolveGoToMessageId(),
                wasDisconnected,
                AppConfig.getChatPageSize(),
                null,
                toId,
                null,
                areThreadsEnabled
            )
        ) {
            is SimpleResult.Failure -> {
                Timber.e("Could not fetch more messages: ${result.error.message}")
                PageLoadResult.Error(result.error)
            }
            is SimpleResult.Success -> {
                Timber.d("Fetched ${result.data.size()} Messages...")

                if (goToMessageData.isNotEmpty && !hasFetchedGoToMessage) {
                    return handleGoToMessagePage(result.data, PaginationDirection.PREVIOUS)
                }

                // totalCountBefore counts older messages; previous paging continues while it is
                // above zero. Unlike fetchNext, realtime inserts are left as they were.
                val hasMore = result.data.totalCountBefore > 0
                previousPageLoadStrategy.hasMore = hasMore
                result.data.items.onEach { data ->
                    notifyMessageUpdated(data = data)
                }
                onDataUpdatedHandler?.run()
                PageLoadResult.Success(
                    result.data.size(),
                    hasMore
                )
            }
        }
    }

    val avatarUrls: List<String> get() = data.avatarUrls

    override val count: Int get() = messageList.size

    fun getCurrentUserReactions(): Map<Long, List<CurrentUserEmojiReactionData>> = currentUserReactions

    /**
     * Any stored value that is not a DraftChat, including no entry at all, reads as a fresh empty
     * DraftChat, which is not saved back.
     */
    val draft: DraftChat get() {
        val data = DraftRepository.get(draftRepositoryKey)
        return if (data is DraftChat) data
        else DraftChat()
    }

    val firstAvatarUrl: String get() = data.avatarUrls.firstOrElse("")

    /**
     * True when the current user has blacklisted any of the other members; an empty otherUserIds
     * gives false.
     */
    val hasBlockedMembers: Boolean get() =
        if (data.otherUserIds.isEmpty()) false
        else data.otherUserIds.any { currentUserId ->
            User.current().hasBlacklistedMember(currentUserId)
        }

    val hasLastMessage: Boolean get() = data.lastMessage.isNotEmpty()

    /**
     * A thread opened from a message uses the thread id once the message carries one above -1;
     * before that, and for ordinary conversations, data.id is used. isPartialConversation compares
     * this value with -1.
     */
    val id: Long get() = when {
        !messageData.isNullOrEmpty() && messageData.conversationThreadId > -1L -> messageData.conversationThreadId
        else -> data.id
    }

    val lastMessage: ChatMessageData get() = data.lastMessage

    val lastMessageAt: String get() = data.lastMessageAt

    val lastMessageUserAvatarUrl: String
        get() = when {
            lastMessage.isNotEmpty() -> lastMessage.user.avatarUrl
            else -> ""
        }

    /**
     * Names the author by full name, unlike previewText which uses the first name; the listed
     * file, link, image and video types collapse to a label.
     */
    val latestMessageToastText: MNString get() {
        val author: MNString = when {
            lastMessage.isCurrentUser -> MNString.fromStringRes(R.string.current_user_you_lower)
            else -> MNString.fromString(lastMessage.user.fullName)
        }

        // Any type not listed, text included, falls back to the message's HTML with tags stripped.
        val message: MNString = when (lastMessage.type) {
            "file" -> MNString.fromStringRes(R.string.label_file_lower)
            "link" -> MNString.fromStringRes(R.string.label_link_lower)
            "image" -> MNString.fromStringRes(R.string.label_photo_lower)
            "video" -> MNString.fromStringRes(R.string.label_video_lower)
            else -> MNString.fromString(HtmlUtil.stripHtml(lastMessage.htmlText))
        }
        return MNString.fromStringRes(R.string.label_p2_colon_p1_caps, author, message)
    }

    val memberCount: Int get() = data.memberCount

    val messagesCount: Int get() = messageList.size

    val messagesLastIndex: Int get() = messageList.lastIndex

    val pairedMember: PersonThinData? get() {
        return data.users
            .findLast { it.id != User.current().id }
    }

    val pairedMembers: List<PersonThinData> get() = data.users

    /**
     * Returns a placeholder when there is no last message. Multi-user chats always name the
     * author, with label_p1_colon_space_p2 for text and label_p1_photo_space_p2 for other types;
     * one-to-one chats drop the author only on text written by the other member. Example: in a
     * pair, a text from the other member yields the stripped text alone, while the current user's
     * text is prefixed with the lower-case you string.
     */
    val previewText: MNString get() {
        if (!hasLastMessage) return MNString.fromStringRes(R.string.no_recent_activity)

        val message: MNString = when (lastMessage.type) {
            "file" -> MNString.fromStringRes(R.string.label_file_lower)
            "link" -> MNString.fromStringRes(R.string.label_link_lower)
            "image" -> MNString.fromStringRes(R.string.label_photo_lower)
            "video" -> MNString.fromStringRes(R.string.label_video_lower)
            else -> MNString.fromString(HtmlUtil.stripHtml(lastMessage.htmlText))
        }
        // First name here, where latestMessageToastText uses the full name.
        val author: MNString = when {
            lastMessage.isCurrentUser -> MNString.fromStringRes(R.string.current_user_you_lower)
            else -> MNString.fromString(lastMessage.user.firstName)
        }

        return when {
            isMultiUser -> when (lastMessage.type) {
                "text" -> MNString.fromStringRes(
                    R.string.label_p1_colon_space_p2,
                    author,
                    message
                )
                else -> MNString.fromStringRes(
                    R.string.label_p1_photo_space_p2,
                    author,
                    message
                )
            }

            else -> when (lastMessage.type) {
                "text" -> when {
                    lastMessage.isCurrentUser -> MNString.fromStringRes(
                        R.string.label_p1_colon_space_p2,
                        author,
                        message
                    )
                    else -> message
                }

                else -> MNString.fromStringRes(
                    R.string.label_p1_photo_space_p2,
                    author,
                    message
                )
            }
        }
    }

    val realtimeChannel: String get() = data.channelName

    val rootConversation: ConversationData? get() = data.rootConversation

    /**
     * Prefers the attached root conversation and falls back to the root id recorded on the last
     * message when no root data is attached.
     */
    val rootConversationId: Long get() =
        data.rootConversation?.id ?: data.lastMessage.rootConversationId

    val rootConversationType: ConversationType? get() = rootConversation?.type

    val subtitle: ConversationSubtitleData get() = data.subtitle

    /**
     * One-to-one chats show the other member's full name, falling back to data.title when no other
     * member is listed.
     */
    val title: String get() = when {
        isSingleUser -> pairedMember?.fullName ?: data.title
        else -> data.title
    }

    val type: ConversationType? get() = data.type

    val unreadCount: Int get() = data.unreadMessageCount

    val updatedAtAgeInSeconds: Long get() = data.lastMessageAgeInSeconds

    /**
     * Asks for messages missed while disconnected, anchored at firstVisibleMessageId;
     * onMessagesLoaded then clears the list, reloads it from the response and resets
     * wasDisconnected before onSuccess runs.
     */
    fun handleReconnection(
        subscriptionHandler: SubscriptionHandler,
        firstVisibleMessageId: Long?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.getMissingMessages(
            subscriptionHandler,
            id,
            firstVisibleMessageId,
            messageId,
            AppConfig.getChatPageSize(),
            areThreadsEnabled,
            { result -> onMessagesLoaded(this, onSuccess, result) },
            onError
        )
    }

    /**
     * True for FLEX_SPACE and LIVE_SPACE; isSolmeBexAllMemberChat and isLiveSpaceChat each test
     * one of the two.
     */
    val isAllMemberChat: Boolean
        get() = type.isEqualAny(ConversationType.FLEX_SPACE, ConversationType.LIVE_SPACE)

    fun isEmpty(): Boolean = messageList.isEmpty()

    // Callers read it both as a property and as a function; the getter carries another JVM name
    // so that the two don't clash.
    @get:JvmName("isEmptyValue")
    val isEmpty: Boolean get() = isEmpty()

    val isSolmeBexAllMemberChat: Boolean get() =
        type == ConversationType.FLEX_SPACE

    /**
     * A PRIVATE conversation with more than two members; with two or fewer, isSingleUser holds
     * instead. Example: memberCount 3 is a group, 2 is a pair.
     */
    val isGroupChat: Boolean get() =
        type == ConversationType.PRIVATE && data.memberCount > 2

    val isLiveSpaceChat: Boolean get() =
        type == ConversationType.LIVE_SPACE

    /**
     * Decides in previewText whether the author is always named.
     */
    val isMultiUser get() = isGroupChat || isAllMemberChat

    /**
     * Reads as muted only when the network has the conversation muting flag on; mute checks
     * data.isMuted directly instead.
     */
    val isMuted: Boolean get() =
        AppSession.currentNetwork.isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)
            && data.isMuted

    /**
     * Empty data, as built by empty() and the message form of create, counts as new; archive,
     * markRead, toggleMute and tryFetchingIfNew branch on it.
     */
    val isNew: Boolean get() = data.isEmpty()

    /**
     * A thread with no loaded messages.
     */
    val isNewThread: Boolean get() = isThread && isEmpty()

    /**
     * Derived from id, so a thread stops being partial as soon as messageData receives a
     * conversationThreadId.
     */
    val isPartialConversation: Boolean get() = this.id == -1L

    val isPrivateChat: Boolean get() =
        type == ConversationType.PRIVATE

    /**
     * Only PRIVATE conversations can be disabled, and then when the current user's check over all
     * listed members fails.
     */
    val isPrivateChatDisabled: Boolean get() =
        if (type == ConversationType.PRIVATE) {
            !User.current().isPrivateChatEnabled(*pairedMembers.toTypedArray())
        } else false

    /**
     * The same check against the root conversation's members for a thread started in a PRIVATE
     * conversation; a missing root passes an empty array.
     */
    val isPrivateChatDisabledInRoot: Boolean get() =
        if (isThread && rootConversationType == ConversationType.PRIVATE) {
            !User.current().isPrivateChatEnabled(*(rootConversation?.users?.toTypedArray() ?: arrayOf()))
        } else false

    /**
     * The comparison with true turns a missing root into false.
     */
    val isRootConversationSingleUser: Boolean get() =
        rootConversation?.run {
            type == ConversationType.PRIVATE && memberCount <= 2
        } == true

    val isSingleUser: Boolean get() =
        type == ConversationType.PRIVATE && data.memberCount <= 2

    /**
     * True for a wrapper around a message and for data typed CONVERSATION_THREAD; messageId,
     * sendMessage and onNewMessage branch on it.
     */
    val isThread: Boolean get() =
        messageData.isNotNullNorEmpty()
            || data.type == ConversationType.CONVERSATION_THREAD

    val isUnread: Boolean get() = data.unreadMessageCount > 0

    /**
     * Iterates the live message list; removing through the iterator removes from messageList.
     */
    override fun iterator(): MutableIterator<Conversation> = messageList.iterator()

    /**
     * Re-enables forward paging, which clear switches off.
     */
    fun markHasNext() { nextPageLoadStrategy.hasMore = true }

    /**
     * Skipped for new conversations. On success the server's counts go through onMarkedRead; on
     * failure only onComplete runs.
     */
    fun markRead(
        handler: SubscriptionHandler,
        onComplete: MNAction = MNAction { }
    ) {
        if (isNew) return
        Timber.d("Marking Conversation as Read...")
        NetworkPresenter.markMessagesRead(
            handler,
            id,
            { unreadCount -> onMarkedRead(this, onComplete, unreadCount) },
            { MNCallback.safeInvoke(onComplete) }
        )
    }

    /**
     * Opens this conversation's screen, through the navigation bus.
     */
    fun open() {
        MBApplication.navigationBus.send(NavigateToChat(this))
    }

    /**
     * Only ever mutes: a conversation whose data already says muted is left alone, otherwise
     * toggleMute computes the new state.
     */
    fun mute(handler: SubscriptionHandler) {
        if (data.isMuted) return
        toggleMute(handler)
    }

    /**
     * Interface hook after a refresh; fresh pages are loaded, so the reconnection flag is cleared.
     */
    override fun onRefreshComplete() {
        wasDisconnected = false
    }

    /**
     * Order matters: the list and paging state are reset before fetchPrevious reads
     * messageList.firstOrNull, so the page loads without an anchor. The reaction request runs on
     * its own and may finish before or after the page.
     */
    suspend fun refresh(): PageLoadResult {
        clear()
        fetchCurrentUserReactions()
        return fetchPrevious()
    }

    /**
     * The same refresh, started in [handler]'s lifecycle; [onSuccess] or [onError] tells how it
     * went.
     */
    @JvmOverloads
    fun refresh(
        handler: SubscriptionHandler,
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { },
    ) {
        // The launch belongs to handler's lifecycle scope and is cancelled with it, in which case
        // neither callback runs; NoOp and Success both count as success.
        handler.lifecycleScope.launch {
            when (val result = refresh()) {
                is PageLoadResult.Error -> onError.accept(result.error)
                else -> onSuccess.run()
            }
        }
    }

    /**
     * Registers five listeners on the given channel, by default this conversation's own, each
     * routing its event to a companion handler with this conversation as argument.
     * tryFetchingIfNew and onMessageSent call it after data changes.
     */
    fun registerReceiver(
        realtimeChannel: String = this.realtimeChannel
    ) {
        Timber.d("Registering New Message Receiver...")
        // New messages go through handleMessagePayload, which fetches overflowing ones in full
        // first; the second callback reports a reconnection.
        this.realtimeNewMessageEvent = ChatMessageEvent(
            { payload -> handleMessagePayload(this, payload) },
            { onReconnected(this) }
        ).also { event ->
            RealtimeSession.registerPrivateEventListener(realtimeChannel, event)
        }

        Timber.d("Registering Message Removed Receiver...")
        this.realtimeRemovedMessageEvent = ChatRemovedEvent(
            { removedData -> onMessageRemoved(this, removedData) }
        ).also { event ->
            RealtimeSession.registerPrivateEventListener(realtimeChannel, event)
        }

        Timber.d("Registering Chat Reactions Update Receiver...")
        this.realtimeReactionEvent = ReactionEvent { reactionData -> onReactionsUpdated(this, reactionData) }
            .also { event ->
                RealtimeSession.registerPrivateEventListener(realtimeChannel, event)
            }

        Timber.d("Registering Message Reply Receiver...")
        this.realtimeReplyEvent = ChatMessageReplyEvent { replyData -> onReplyUpdated(replyData, this) }
            .also { event ->
                RealtimeSession.registerPrivateEventListener(realtimeChannel, event)
            }

        Timber.d("Registering Typing Indicator Receiver...")
        this.realtimeTypingEvent = ChatTypingEvent(
            { typingData -> onTypingEvent(this, typingData) }
        ).also { event ->
            RealtimeSession.registerPrivateEventListener(realtimeChannel, event)
        }
    }

    /**
     * The draft may split into several message bodies, sent one after another through a
     * ChainedExecutor, and onSuccess or onError reports on the whole chain. An empty draft is
     * reported as success without any request.
     */
    fun sendMessage(
        handler: SubscriptionHandler,
        draft: DraftChat,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        val chatMessages = ChatMessageBody.create(draft)
        if (chatMessages.isEmpty()) {
            Timber.w("Chat draft did not contain content but send was requested!")
            MNCallback.safeInvoke(onSuccess)
            return
        }
        Timber.d("Processing ${chatMessages.size} Chat Messages...")

        val executor = ChainedExecutor()
        // Each body names the other members when the member list is known, and in a thread also
        // sets replyToId to messageId so it is sent as a reply.
        chatMessages.onEach { message ->
            if (data.users.isNotEmpty()) {
                val userIds = data.users.filter { it.id != User.current().id }
                message.setUserIds(userIds.map { it.id })
            }
            if (isThread) {
                message.setReplyToId(messageId)
            }
            // Each task finishes through onMessageSent, which inserts the sent message and records
            // it as the last message.
            executor.addTask(
                ChainedExecutor.ChainedTask("Send Message", true) { onTaskComplete, onTaskError ->
                    NetworkPresenter.sendChatMessage(
                        handler,
                        id,
                        message,
                        { result -> onMessageSent(this, onTaskComplete, result) },
                        onTaskError
                    )
                }
            )
        }
        executor.execute(onSuccess, onError)
    }

    /**
     * Called after list or count changes by onNewMessage, onMessageRemoved, both page fetches and
     * handleGoToMessagePage.
     */
    fun setDataUpdatedEventListener(handler: MNAction) {
        onDataUpdatedHandler = handler
    }

    fun setMessageEventListener(handler: MNConsumer<ChatMessagePayload>) {
        onMessageEventHandler = handler
    }

    fun setOnReconnectedListener(handler: MNAction) {
        onReconnectedHandler = handler
    }

    /**
     * Replaces the member list; recipientId keeps the value computed at construction.
     */
    fun setPairedMembers(items: List<PersonThinData>) {
        data.users = items
    }

    fun setRemovedMessageEventListener(handler: MNConsumer<Long>) {
        onRemovedMessageEventHandler = handler
    }

    fun setTypingEventListener(handler: MNConsumer<TypingEventData>) {
        onTypingEventHandler = handler
    }

    /**
     * The members typing in this conversation now, each with the time their typing was last
     * reported; kept up to date by the typing events.
     */
    val typingMap: MutableMap<PersonTinyData, Long> = linkedMapOf()

    /** Tells the others that the current user started typing. */
    fun startTyping() = signalTyping(true)

    /** Tells the others that the current user stopped typing. */
    fun stopTyping() = signalTyping(false)

    /**
     * Sends the typing state over the realtime channel when it is open; with no channel the call
     * does nothing.
     */
    fun signalTyping(typing: Boolean) {
        Timber.d("Signalling Typing Indicator")
        Realtime.getChannel(realtimeChannel)?.triggerEvent(ChatTypingTrigger(typing))
    }

    /**
     * Skipped for a new conversation unless it is a thread with loaded messages. The new state is
     * computed before the request and applied only on success, through onMuteToggled; failure only
     * calls onComplete.
     */
    fun toggleMute(
        handler: SubscriptionHandler,
        onComplete: MNAction = MNAction { }
    ) {
        if (isNew && (!isThread || isEmpty())) return
        val shouldMute = !isMuted
        Timber.d("Muting Conversation: $id")
        NetworkPresenter.updateMuteForConversation(
            handler,
            id,
            shouldMute,
            { onMuteToggled(this, shouldMute, onComplete) },
            { MNCallback.safeInvoke(onComplete) }
        )
    }

    /**
     * Looks up a cached conversation for the paired members of a new conversation,
     * and fetches it from the remote when none is cached.
     */
    fun tryFetchingIfNew(
        handler: SubscriptionHandler,
        onComplete: MNConsumer<Boolean>
    ) {
        // A conversation that already has data completes with true at once.
        if (!isNew) {
            MNCallback.safeInvoke(onComplete, true)
            return
        }
        // Group chats are matched on the full member list, pairs on the single other member.
        val cachedConversation = if (isGroupChat) {
            Conversations.findCachedGroupConversation(data.users)
        } else {
            Conversations.findCachedPairConversation(pairedMember)
        }
        // A cached match lends a copy of its data, and the listeners are registered on the channel
        // that data names; otherwise the server is asked for a conversation with these members,
        // and an empty answer completes with false.
        cachedConversation?.also { conversation ->
            this.data = conversation.data.copy()
            registerReceiver()
            MNCallback.safeInvoke(onComplete, true)
        } ?: run {
            NetworkPresenter.getMemberConversation(
                handler,
                data.users.map { it.id },
                Conversations.getConversationsFilters(),
                { conversationData -> applyConversationData(this, onComplete, conversationData) },
                { MNCallback.safeInvoke(onComplete, false) }
            )
        }
    }

    /**
     * Removes every listener kept in fields. Removal uses the current realtimeChannel, whatever
     * channel registerReceiver was given.
     */
    fun unregisterReceiver() {
        Timber.d("Unregistering New Message Receiver...")
        // Each reference is cleared after removal, so a second call finds nothing to remove.
        realtimeNewMessageEvent?.also { listener ->
            RealtimeSession.unregisterPrivateEventListener(realtimeChannel, listener)
        }
        realtimeNewMessageEvent = null

        Timber.d("Unregistering Remove Message Receiver...")
        realtimeRemovedMessageEvent?.also { listener ->
            RealtimeSession.unregisterPrivateEventListener(realtimeChannel, listener)
        }
        realtimeRemovedMessageEvent = null

        Timber.d("Unregistering Typing Indicator Receiver...")
        realtimeTypingEvent?.also { listener ->
            RealtimeSession.unregisterPrivateEventListener(realtimeChannel, listener)
        }
        realtimeTypingEvent = null

        Timber.d("Unregistering Chat Reactions Update Receiver...")
        realtimeReactionEvent?.also { listener ->
            RealtimeSession.unregisterPrivateEventListener(realtimeChannel, listener)
        }
        realtimeReactionEvent = null

        Timber.d("Unregistering Message Reply Receiver...")
        realtimeReplyEvent?.also { listener ->
            RealtimeSession.unregisterPrivateEventListener(realtimeChannel, listener)
        }
        realtimeReplyEvent = null
    }

    /**
     * Only the unread count changes; the message list is untouched.
     */
    fun updateFromRealtime(payload: ChatUnreadCountData) {
        data.unreadMessageCount = payload.unreadConversationMessageCount
    }

    /**
     * Changing the message also changes isThread, messageId and possibly id, since those derive
     * from messageData.
     */
    fun updateMessageData(messageData: ChatMessageData) {
        this.messageData = messageData
    }

    /** Takes back the current user's [reaction] to [message] (reacting again removes it). */
    fun removeReaction(message: ChatMessageData, reaction: EmojiReactionData) {
        updateMessageReaction(message.id, reaction.displayEmoji)
    }

    /** Reacts to the message [messageId] with [reaction]. */
    fun addReaction(messageId: Long, reaction: EmojiReactionData) {
        updateMessageReaction(messageId, reaction.displayEmoji)
    }

    /**
     * Lets the member pick any emoji to react to [message] with; the pick joins the recent
     * emojis before it is applied to the message.
     */
    fun showEmojiPicker(message: ChatMessageData) {
        EmojiPickerDialog { unicode ->
            addToMyRecentReactions(unicode)
            onReactedToMessage(message, unicode)
        }.show()
    }

    /** Puts [unicode] first among the emojis the member picked recently. */
    fun addToMyRecentReactions(unicode: String) {
        // Records the choice with the app's recent emoji provider.
        AppRecentEmojiProvider(MBApplication.getContext()).recordSelection(unicode)
    }

    /** The member reacted to [message] with [unicode] (reacting again takes it back). */
    fun onReactedToMessage(message: ChatMessageData, unicode: String) {
        updateMessageReaction(message.id, unicode)
    }

    /**
     * Toggles the current user's reaction on one message, first locally and then on the server.
     * Reactions are matched by base emoji, so an existing reaction sharing the base keeps its
     * stored emoji. Example: with the map holding (B, E1) for message 7 and a pick of E2 whose
     * base is B, emoji becomes E1, hadReactedWithEmoji is true and the entry is filtered out; a
     * pick with a new base appends (base, pick) instead.
     */
    fun updateMessageReaction(messageId: Long, selectedEmoji: String) {
        val baseEmoji = selectedEmoji.getBaseEmoji()

        val emoji: String = currentUserReactions[messageId]
            ?.find { it.baseEmoji == baseEmoji }
            ?.emoji
            ?: selectedEmoji

        // Kept to restore the user's reactions if the request fails
        val reactionData = currentUserReactions[messageId].orEmpty()

        val hadReactedWithEmoji = currentUserReactions[messageId]
            .orEmpty()
            .find { it.baseEmoji == baseEmoji } != null

        if (hadReactedWithEmoji) {
            currentUserReactions[messageId] = currentUserReactions[messageId]
                .orEmpty()
                .filter { reaction -> reaction.baseEmoji != baseEmoji }
        } else {
            currentUserReactions[messageId] = currentUserReactions[messageId]
                .orEmpty()
                .plus(CurrentUserEmojiReactionData(baseEmoji, emoji))
        }

        // The message's reactions and a server call follow only when the message is in
        // messageList; ChatMessageData.updateReaction gets one callback that sends the reaction
        // and one that deletes it, each carrying the snapshot for rollback.
        messageList
            .find { messageId == it.messageData.id }
            ?.also { conversation ->
                conversation
                    .messageData
                    .updateReaction(
                        baseEmoji,
                        emoji,
                        hadReactedWithEmoji,
                        {
                            updateReaction(
                                this,
                                conversation,
                                emoji,
                                baseEmoji,
                                hadReactedWithEmoji,
                                messageId,
                                reactionData
                            )
                        },
                        {
                            deleteReaction(
                                this,
                                conversation,
                                baseEmoji,
                                emoji,
                                hadReactedWithEmoji,
                                messageId,
                                reactionData
                            )
                        }
                    )
                // Re-inserts the updated message so observers of the list see the new reactions.
                notifyMessageUpdated(data = conversation.messageData)
            }
    }

    /**
     * Acts only on PRIVATE conversations and edits the matching member's feature flags in place;
     * an id not among the members is ignored.
     */
    fun updatePrivateChatUserFlag(
        userId: Long,
        privateChatEnabled: Boolean
    ) {
        if (type == ConversationType.PRIVATE) {
            pairedMembers
                .find { it.id == userId }
                ?.enabledFeatures
                ?.privateChat = privateChatEnabled
        }
    }

    /**
     * Replaces messageData with a copy holding the new reply count, last reply time and
     * participants, keeping every other field.
     */
    fun updateRepliesFromRealtime(payload: ChatMessageReplyData) {
        messageData = messageData.copy(
            replyCount = payload.replyCount,
            lastReplyAt = payload.lastReplyAt,
            participants = payload.participants,
        )
    }

    /**
     * A message to open the conversation at: messageId, and for a reply the replyToId of the
     * message it answers; -1 in a field means unset.
     */
    data class GoToMessageData(
        val messageId: Long,
        val replyToId: Long = -1,
    ) {

        /**
         * Empty only when both fields are -1 or below. Example: (-1, 40) is not empty, and
         * resolveGoToMessageId then picks 40 outside a thread.
         */
        val isEmpty: Boolean
            get() = messageId <= -1 && replyToId <= -1

        val isNotEmpty: Boolean
            get() = !isEmpty

        companion object {
            val EMPTY: GoToMessageData = GoToMessageData(
                messageId = -1,
                replyToId = -1
            )
        }
    }

    fun updateRootConversation(rootConversation: Conversation) {
        data = data.copy(rootConversation = rootConversation.data)
    }

    companion object {

        /**
         * Wraps conversation data and seeds the message list with its last message, if any,
         * through notifyMessageUpdated, so the seed appears once the UI thread runs the insert.
         */
        @JvmStatic
        fun create(
            conversation: ConversationData,
            getMessagesUseCase: GetMessagesUseCase,
            getConversationStarterUseCase: GetConversationStarterUseCase
        ): Conversation = Conversation(
            conversation,
            getMessagesUseCase,
            getConversationStarterUseCase
        ).also {
            if (conversation.lastMessage.isNotEmpty()) {
                it.notifyMessageUpdated(data = conversation.lastMessage)
            }
        }

        /**
         * Wraps one message with empty conversation data; addOrUpdateMessage builds every
         * messageList item this way, handing on the parent's use cases.
         */
        @JvmStatic
        fun create(
            messageData: ChatMessageData,
            getMessagesUseCase: GetMessagesUseCase,
            getConversationStarterUseCase: GetConversationStarterUseCase
        ): Conversation = Conversation(
            ConversationData(),
            getMessagesUseCase,
            getConversationStarterUseCase
        ).also { conversation ->
            conversation.updateMessageData(messageData)
        }

        /**
         * Builds a PRIVATE conversation locally from the chosen members, stamping creation, update
         * and last-message times with the server clock. Previous paging is off from the start;
         * tryFetchingIfNew can later swap in existing data.
         */
        @JvmStatic
        fun beginWithMembers(
            members: List<Person>,
            getMessagesUseCase: GetMessagesUseCase,
            getConversationStarterUseCase: GetConversationStarterUseCase
        ): Conversation {
            val conversationData = ConversationData()

            conversationData.title = ""
            conversationData.type = ConversationType.PRIVATE
            conversationData.avatarUrls = members.map { it.avatarUrl }.toList()
            conversationData.createdAt = TimeKeeper.getInstance().getServerTimeISO8601()
            conversationData.updatedAt = TimeKeeper.getInstance().getServerTimeISO8601()
            conversationData.lastMessageAt = TimeKeeper.getInstance().getServerTimeISO8601()
            conversationData.users = members.map { it.toPersonThin() }.toList()
            // memberCount follows the list given, so two members make isSingleUser true and three
            // or more make isGroupChat true.
            conversationData.memberCount = conversationData.users.size

            return Conversation(
                conversationData,
                getMessagesUseCase,
                getConversationStarterUseCase
            ).also {
                it.previousPageLoadStrategy.hasMore = false
            }
        }

        /**
         * Creates a conversation from partial data; no previous pages are loaded for it.
         */
        @JvmStatic
        fun beginWithPartialConversation(
            partialConversation: ConversationData,
            getMessagesUseCase: GetMessagesUseCase,
            getConversationStarterUseCase: GetConversationStarterUseCase
        ): Conversation {
            return Conversation(
                partialConversation,
                getMessagesUseCase,
                getConversationStarterUseCase
            ).also {
                it.previousPageLoadStrategy.hasMore = false
            }
        }

        /**
         * Marks every loaded conversation that has unread messages as read.
         */
        @JvmStatic
        fun markAllRead() {
            // Each unread conversation is marked with the navigator's subscription handler and the
            // default onComplete.
            Conversations.conversations
                .filter { it.isUnread }
                .forEach { it.markRead(FragmentNavigator.subscriptionHandler) }
        }

        /**
         * Builds its own service-backed use cases rather than taking them as parameters.
         */
        @JvmStatic
        fun empty(): Conversation = Conversation(
            ConversationData(),
            GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
            GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
        )

        /**
         * Copies the server's data into the existing object, so every holder of this instance sees
         * it, then registers it with Conversations; empty data completes with false and changes
         * nothing.
         */
        internal fun applyConversationData(
            conversation: Conversation,
            onComplete: MNConsumer<Boolean>?,
            conversationData: ConversationData
        ) {
            if (conversationData.isNotEmpty()) {
                conversation.data.copyFrom(conversationData)
                Conversations.registerConversation(conversation, true)
                MNCallback.safeInvoke(onComplete, true)
            } else {
                MNCallback.safeInvoke(onComplete, false)
            }
        }

        /**
         * Rolls back a failed reaction update: updateReaction runs again with the flag inverted to
         * undo the local change, the map entry gets the snapshot back, and the message is
         * re-inserted.
         */
        @JvmStatic
        fun onAddReactionError(
            messageConversation: Conversation,
            baseEmoji: String,
            emoji: String,
            hadReactedWithEmoji: Boolean,
            conversation: Conversation,
            messageId: Long,
            reactionData: List<CurrentUserEmojiReactionData>,
            commandError: CommandError
        ) {
            Timber.e(commandError)
            messageConversation.messageData.updateReaction(
                baseEmoji,
                emoji,
                !hadReactedWithEmoji
            )
            conversation.currentUserReactions[messageId] = reactionData
            conversation.notifyMessageUpdated(
                data = messageConversation.messageData
            )
        }

        /**
         * The returned last message is inserted first, then the rest of the data is copied over
         * and the conversation re-registered with Conversations.
         */
        @JvmStatic
        fun onConversationFetched(
            conversation: Conversation,
            onComplete: MNAction,
            conversationData: ConversationData
        ) {
            conversation.notifyMessageUpdated(
                data = conversationData.lastMessage
            )
            conversation.data.copyFrom(conversationData)
            Conversations.registerConversation(conversation, true)
            MNCallback.safeInvoke(onComplete)
        }

        /**
         * Only chat reactions are applied; the message's reaction list is replaced wholesale by
         * the server's and re-inserted. A message not loaded here is skipped.
         */
        internal fun onReactionsUpdated(conversation: Conversation, reactionData: UpdatedReactionsData) {
            if (reactionData.targetableType == TargetableType.CHAT) {
                conversation.messageList
                    .find { conversationModel -> conversationModel.messageId == reactionData.targetableId }
                    ?.also { conversationModel ->
                        conversationModel.messageData.reactions = reactionData.reactions
                        conversation.notifyMessageUpdated(
                            data = conversationModel.messageData
                        )
                    }
            }
        }

        /**
         * Conversations is updated first for copies held elsewhere, then the loaded parent
         * message, if any, is changed in place and re-inserted.
         */
        internal fun onReplyUpdated(
            data: ChatMessageReplyData,
            conversation: Conversation
        ) {
            Conversations.updateRepliesFromRealtime(data)
            conversation.messageList
                .find { conversationModel -> data.parentChatId == conversationModel.messageData.id }
                ?.also { conversationModel ->
                    val messageData = conversationModel.messageData
                    messageData.replyCount = data.replyCount
                    messageData.lastReplyAt = data.lastReplyAt
                    messageData.participants = data.participants
                    conversation.notifyMessageUpdated(
                        data = messageData
                    )
                }
        }

        /**
         * Sends the removal of baseEmoji; success needs no further work since local state already
         * changed, while failure goes to onRemoveReactionError with the snapshot.
         */
        @JvmStatic
        fun deleteReaction(
            conversation: Conversation,
            messageConversation: Conversation,
            baseEmoji: String,
            emoji: String,
            hadReactedWithEmoji: Boolean,
            messageId: Long,
            reactionData: List<CurrentUserEmojiReactionData>
        ) {
            NetworkPresenter.deleteChatReaction(
                FragmentNavigator.getCurrentFragment(),
                conversation.id,
                messageConversation.messageData.id,
                baseEmoji,
                { },
                { error ->
                    onRemoveReactionError(
                        messageConversation,
                        baseEmoji,
                        emoji,
                        hadReactedWithEmoji,
                        conversation,
                        messageId,
                        reactionData,
                        error
                    )
                }
            )
        }

        /**
         * Routes every realtime message payload to onNewMessage.
         */
        private fun handleMessagePayload(
            conversation: Conversation,
            messagePayload: ChatMessagePayload
        ) {
            val onMessage = MNConsumer<ChatMessagePayload> { payload -> onNewMessage(conversation, payload) }
            // Overflowing messages are fetched in full before being handled
            if (messagePayload.message.overflow) {
                // A failed fetch drops the message without calling any handler.
                NetworkPresenter.getMessage(
                    FragmentNavigator.getCurrentFragment(),
                    conversation.id,
                    messagePayload.message.id,
                    conversation.areThreadsEnabled,
                    { message -> onMessage.accept(messagePayload.copy(message = message)) },
                    { }
                )
            } else {
                onMessage.accept(messagePayload)
            }
        }

        /**
         * Sends the exact emoji rather than its base; failure goes to onAddReactionError, which
         * restores the snapshot.
         */
        @JvmStatic
        fun updateReaction(
            conversation: Conversation,
            messageConversation: Conversation,
            emoji: String,
            baseEmoji: String,
            hadReactedWithEmoji: Boolean,
            messageId: Long,
            reactionData: List<CurrentUserEmojiReactionData>
        ) {
            NetworkPresenter.updateChatReaction(
                FragmentNavigator.getCurrentFragment(),
                conversation.id,
                messageConversation.messageData.id,
                emoji,
                { },
                { error ->
                    onAddReactionError(
                        messageConversation,
                        baseEmoji,
                        emoji,
                        hadReactedWithEmoji,
                        conversation,
                        messageId,
                        reactionData,
                        error
                    )
                }
            )
        }

        internal fun onNewMessage(
            conversation: Conversation,
            payload: ChatMessagePayload
        ) {
            // For a thread, the parent message's reply count grows by one for every incoming
            // message.
            if (conversation.isThread) {
                conversation.messageData.replyCount++
            }
            // Inserted with dropIfOlder, so a message older than the oldest loaded one is ignored.
            // The insert is posted to the UI thread, so the listeners called below cannot rely on
            // it being in the list yet.
            if (conversation.hasRealtimeUpdateEnabled) {
                conversation.notifyMessageUpdated(
                    data = payload.message,
                    dropIfOlder = true
                )
            }
            // The conversation data is updated from the payload whether or not the message was
            // inserted.
            conversation.data.updateFromRealtime(payload)
            // A chat toast is offered only while the main fragment is showing.
            if (FragmentNavigator.isMainFragmentShowing) {
                FragmentNavigator.getMainFragment()?.handleShowChatToast(conversation)
            }
            conversation.onMessageEventHandler?.accept(payload)
            MNCallback.safeInvoke(conversation.onDataUpdatedHandler)
        }

        /**
         * Replaces any message with the same id, then inserts the message ordered by its creation time.
         * With [dropIfOlder], messages older than the first loaded one are ignored.
         */
        internal fun addOrUpdateMessage(
            conversation: Conversation,
            data: ChatMessageData,
            dropIfOlder: Boolean
        ) {
            // An existing copy is removed first, so an edited message is placed again by its
            // current time and id rather than duplicated.
            if (conversation.messageList.any { it.messageId == data.id }) {
                Timber.w("Updating chat message: ${data.id}")
                conversation.messageList.removeAll { conversationModel ->
                    conversationModel.messageData.id == data.id
                }
            }

            // Only the epoch is compared here. Example: with the first loaded message at epoch
            // 100, a live message at 90 is dropped, while one at 100 goes on to ordering.
            if (dropIfOlder
                && conversation.messageList.isNotEmpty()
                && data.createdAtEpoch < conversation.messageList.first().messageData.createdAtEpoch
            ) {
                Timber.w("Dropping old chat message: ${data.id}")
                return
            }
            Timber.w("Adding chat message: ${data.id}")

            // Ordering by createdAtEpoch, and by id among messages of the same second: append when
            // newer than the last item, prepend when older than the first, otherwise walk the list.
            // For example, with epochs [10, 20, 30], a new 15 goes to index 1, and a new 20 goes
            // before or after the existing 20 as its id is lower or higher.
            val order = { a: ChatMessageData, b: ChatMessageData -> compareValuesBy(a, b, { it.createdAtEpoch }, { it.id }) }
            when {
                // Entries are never raw data; each one is a new Conversation wrapping the message.
                conversation.messageList.isEmpty() -> conversation.messageList.add(
                    create(
                        messageData = data,
                        getMessagesUseCase = conversation.getMessagesUseCase,
                        getConversationStarterUseCase = conversation.getConversationStarterUseCase
                    )
                )

                order(data, conversation.messageList.last().messageData) > 0 -> conversation.messageList.add(
                    create(
                        messageData = data,
                        getMessagesUseCase = conversation.getMessagesUseCase,
                        getConversationStarterUseCase = conversation.getConversationStarterUseCase
                    )
                )

                order(data, conversation.messageList.first().messageData) < 0 -> conversation.messageList.add(
                    0,
                    create(
                        messageData = data,
                        getMessagesUseCase = conversation.getMessagesUseCase,
                        getConversationStarterUseCase = conversation.getConversationStarterUseCase
                    )
                )
                else -> conversation
                    .messageList
                    .forEachIndexed { index, conversationModel ->
                        when {
                            // Here the data lies between first and last and any same-id entry is
                            // gone, so some item compares greater and the insert happens; since
                            // forEachIndexed is inline, return leaves addOrUpdateMessage at once,
                            // ending the walk right after the list changes.
                            order(data, conversationModel.messageData) < 0 -> {
                                conversation.messageList.add(
                                    index,
                                    create(
                                        messageData = data,
                                        getMessagesUseCase = conversation.getMessagesUseCase,
                                        getConversationStarterUseCase = conversation.getConversationStarterUseCase
                                    )
                                )
                                return
                            }
                        }
                    }
            }
        }

        /**
         * Inserts the sent message and records it as the conversation's last message once the
         * server returns it.
         */
        @JvmStatic
        fun onMessageSent(
            conversation: Conversation,
            onComplete: MNAction,
            message: ChatMessageData
        ) {
            conversation.notifyMessageUpdated(
                data = message
            )
            // The first reply under a message made its thread: the thread takes the id the reply
            // names, then its data, and listens on its channel, where the others' replies come.
            if (conversation.isThread && conversation.isPartialConversation && message.conversationThreadId > -1L) {
                // Setting the thread id first makes id return it, which the getConversation
                // request and isPartialConversation then use.
                conversation.messageData.conversationThreadId = message.conversationThreadId
                // Listeners are removed while the old channel name is still in data, then
                // registered again on the channel named by the fetched thread.
                NetworkPresenter.getConversation(FragmentNavigator.subscriptionHandler, conversation.id, { thread ->
                    conversation.unregisterReceiver()
                    conversation.data.copyFrom(thread)
                    conversation.registerReceiver()
                }, { })
            }
            conversation.data.lastMessage = message
            conversation.data.lastMessageAt = message.createdAt
            MNCallback.safeInvoke(onComplete)
        }

        internal fun onTypingEvent(
            conversation: Conversation,
            data: TypingEventData
        ) {
            // The typing members are updated before the listener hears of the change.
            conversation.typingMap.keys.removeAll { it.id == data.user.id }
            // Removal goes by user id, so a member is listed once even if the event carries
            // another PersonTinyData instance; a stop event only removes. Example: typing true for
            // user 5 stores the current millis, a later false for user 5 removes the entry.
            if (data.typing) conversation.typingMap[data.user] = System.currentTimeMillis()
            MNCallback.safeInvoke(conversation.onTypingEventHandler, data)
        }

        /**
         * Clears the local count, clears the chat indicator for FLEX_SPACE conversations, adopts
         * the network-wide unread count the server returns and posts a NotificationUpdateEvent
         * before onComplete.
         */
        @JvmStatic
        fun onMarkedRead(
            conversation: Conversation,
            onComplete: MNAction,
            data: ChatUnreadCountData
        ) {
            conversation.data.unreadMessageCount = 0
            if (conversation.isSolmeBexAllMemberChat) {
                IndicatorsRepository.clearChatIndicator(conversation.id)
            }
            User.current().updateNetworkUnreadMessageCount(data.networkUnreadMessageCount)
            MBApplication.eventBus.send(NotificationUpdateEvent(false), MBApplication.scope)
            onComplete.run()
        }

        /**
         * Applies the new state only after the server accepted it, then asks Conversations to
         * update after the caller's callback.
         */
        internal fun onMuteToggled(
            conversation: Conversation,
            isMuted: Boolean,
            onComplete: MNAction
        ) {
            conversation.data.isMuted = isMuted
            MNCallback.safeInvoke(onComplete)
            Conversations.forceUpdate()
        }

        /**
         * Mirror of onAddReactionError for a failed removal: the inverted flag restores the
         * reaction locally and the map entry gets the snapshot back.
         */
        @JvmStatic
        fun onRemoveReactionError(
            messageConversation: Conversation,
            baseEmoji: String,
            emoji: String,
            hadReactedWithEmoji: Boolean,
            conversation: Conversation,
            messageId: Long,
            reactionData: List<CurrentUserEmojiReactionData>,
            commandError: CommandError
        ) {
            Timber.e(commandError)
            messageConversation.messageData.updateReaction(
                baseEmoji,
                emoji,
                !hadReactedWithEmoji
            )
            conversation.currentUserReactions[messageId] = reactionData
            conversation.notifyMessageUpdated(
                data = messageConversation.messageData
            )
        }

        /**
         * Replaces the message list with the missed-message response; clear also switches forward
         * paging off.
         */
        @JvmStatic
        fun onMessagesLoaded(
            conversation: Conversation,
            onComplete: MNAction,
            it: ListData<ChatMessageData>,
        ) {
            conversation.wasDisconnected = false
            conversation.clear()
            it.items.onEach { data ->
                conversation.notifyMessageUpdated(
                    data = data
                )
            }
            onComplete.run()
        }

        /**
         * The removal listener runs while the item is still in the list; the list change and the
         * data listener follow.
         */
        internal fun onMessageRemoved(
            conversation: Conversation,
            data: ChatRemovedData
        ) {
            conversation.onRemovedMessageEventHandler?.accept(data.id)
            conversation.messageList.removeAll { conversationModel ->
                conversationModel.messageData.id == data.id
            }
            MNCallback.safeInvoke(conversation.onDataUpdatedHandler)
        }

        /**
         * An active conversation lets its handler reload now; an inactive one is only flagged, so
         * the next page fetch passes wasDisconnected.
         */
        private fun onReconnected(conversation: Conversation) {
            if (conversation.isConversationActive) {
                conversation.onReconnectedHandler?.run()
            } else {
                conversation.wasDisconnected = true
            }
        }

    }

    /**
     * Every insert or update of messageList items is posted to the UI thread, where the snapshot
     * list is observed.
     */
    private fun notifyMessageUpdated(
        data: ChatMessageData,
        dropIfOlder: Boolean = false
    ) {
        AppUtil.runOnUiThread {
            addOrUpdateMessage(this, data, dropIfOlder)
        }
    }

    /**
     * Picks the anchor for the next page: none once the target page is loaded; outside a thread
     * the target's replyToId when set; otherwise its messageId, with -1 meaning none. Example:
     * (50, 40) gives 40 in the main chat and 50 inside the thread.
     */
    private fun resolveGoToMessageId(): Long? = when {
        hasFetchedGoToMessage -> null
        !isThread && goToMessageData.replyToId > -1L ->
            goToMessageData.replyToId.takeIf { it != -1L }
        else -> {
            goToMessageData.messageId.takeIf { it != -1L }
        }
    }

    /**
     * Both paging directions are set from the page's totals, since a page around a target can have
     * messages on either side.
     */
    private fun handleGoToMessagePage(
        data: ListData<ChatMessageData>,
        direction: PaginationDirection
    ): PageLoadResult.Success {
        nextPageLoadStrategy.hasMore = data.totalCountAfter > 0
        previousPageLoadStrategy.hasMore = data.totalCountBefore > 0
        // A non-empty page replaces the list; an empty one keeps what was loaded but still marks
        // the target as fetched, so it is not requested again.
        if (data.size() > 0) {
            messageList.clear()
            data.items.onEach { messageData ->
                notifyMessageUpdated(data = messageData)
            }
        }
        hasFetchedGoToMessage = true
        onDataUpdatedHandler?.run()
        // The reported hasMore follows the direction that asked. Example: totalCountBefore 0 and
        // totalCountAfter 8 give false to a previous-page request and true to a next-page one.
        val hasMore = when (direction) {
            PaginationDirection.PREVIOUS -> data.totalCountBefore > 0
            else -> data.totalCountAfter > 0
        }
        return PageLoadResult.Success(data.size(), hasMore)
    }

}
