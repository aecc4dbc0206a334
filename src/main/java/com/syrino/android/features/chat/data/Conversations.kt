package com.syrino.android.features.chat.data

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.callbacks5.FragmentActionConsumer
import app.chat.CallbackDispatcher
import app.data.results.DeferredResultConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCase
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCase
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The current user's conversations, loaded page by page (newest activity first) with the user's
 * list filters and search term. It is also the cache that screens look conversations up in, and
 * realtime updates keep it current.
 */
object Conversations : IndexablePageableModel<Conversation> {

    private const val PER_PAGE = 20

    private val getMessagesUseCase: GetMessagesUseCase by lazy {
        GetMessagesUseCaseImpl(ChatMessagesServiceImpl())
    }
    private val getConversationStarterUseCase: GetConversationStarterUseCase by lazy {
        GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
    }

    /**
     * Held in Compose state, so the list screen recomposes when conversations come and go.
     */
    val conversations: SnapshotStateList<Conversation> = mutableStateListOf()

    private var currentPage = 1

    /**
     * A new term empties the list, so the next page load searches from the first page.
     */
    @JvmStatic
    var searchTerm: String = ""
        set(value) {
            if (field == value) return
            field = value
            clear()
        }

    override val count: Int get() = conversations.size
    override val previousPageLoadStrategy: PageLoadStrategy? = null
    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { fetchNext() }

    override fun getItem(index: Int): Conversation = conversations[index]
    override fun getItemPosition(item: Conversation): Int = conversations.indexOf(item)
    override fun iterator(): Iterator<Conversation> = conversations.toList().iterator()

    /** The message use case that conversations built here share. */
    @JvmStatic
    fun c(): GetMessagesUseCase = getMessagesUseCase

    /** The conversation starter use case that conversations built here share. */
    @JvmStatic
    fun g(): GetConversationStarterUseCase = getConversationStarterUseCase

    /**
     * Adds each conversation that is not cached yet, at the end, in the order given; cached ones
     * take the new data.
     */
    fun addConversations(vararg data: ConversationData) {
        data.forEach { conversationData ->
            registerConversation(create(conversationData), true)
        }
    }

    override fun clear() {
        conversations.clear()
        currentPage = 1
        nextPageLoadStrategy.clear()
    }

    fun completeWithError(deferred: CompletableDeferred<Any?>, error: CommandError) {
        Timber.e("Could not fetch conversations: ${error.message}")
        deferred.complete(PageLoadResult.Error(error))
    }

    /**
     * Loads the next page. Each fetched conversation is added through the result consumer, and an
     * empty page ends paging.
     */
    suspend fun fetchNext(): PageLoadResult {
        if (!nextPageLoadStrategy.hasMore) return PageLoadResult.NoOp
        val params = getConversationsFilters() + mapOf(
            "page" to currentPage.toString(),
            "per_page" to PER_PAGE.toString(),
        )
        val deferred = CompletableDeferred<Any?>()
        Timber.d("Fetching Conversations page $currentPage...")
        NetworkPresenter.getConversations(
            FragmentNavigator.subscriptionHandler,
            params,
            DeferredResultConsumer(deferred, 12),
            DeferredResultConsumer(deferred, 13)
        )
        val result = deferred.await() as PageLoadResult
        if (result is PageLoadResult.Success) {
            currentPage++
            nextPageLoadStrategy.hasMore = result.hasMore
        }
        return result
    }

    /**
     * Matches a group chat by its members, whatever their order.
     */
    fun findCachedGroupConversation(users: List<PersonThinData>): Conversation? {
        val userIds = users.map { it.id }.toSet()
        return conversations.firstOrNull { conversation ->
            conversation.isGroupChat && conversation.pairedMembers.map { it.id }.toSet() == userIds
        }
    }

    fun findCachedPairConversation(member: PersonThinData?): Conversation? {
        if (member == null) return null
        return conversations.firstOrNull { conversation ->
            conversation.isSingleUser && conversation.pairedMember?.id == member.id
        }
    }

    @JvmStatic
    fun findConversationById(id: Long): Conversation? = conversations.firstOrNull { it.id == id }

    /**
     * Orders the list again by last activity, newest first, so that a changed conversation moves
     * to its place and the list redraws.
     */
    fun forceUpdate() {
        val sorted = conversations.sortedByDescending { it.lastMessageAt }
        conversations.clear()
        conversations.addAll(sorted)
    }

    /**
     * The user's list settings as request parameters, and the search term when there is one.
     */
    fun getConversationsFilters(): Map<String, String> {
        val user = User.current()
        return buildMap {
            put("show_muted", user.isShowMutedConversationsEnabled.toString())
            put("only_private", user.isShowOnlyPrivateConversationsEnabled.toString())
            if (searchTerm.isNotBlank()) put("search", searchTerm)
        }
    }

    /**
     * Hands over the cached conversation when there is one; otherwise fetches it, and the fetched
     * conversation is registered before [onSuccess] gets it. [goToMessageData] makes the
     * conversation open at that message.
     */
    @JvmOverloads
    fun getOrFetch(
        host: SubscriptionHandler?,
        id: Long,
        onSuccess: MNConsumer<in Conversation>,
        onError: MNConsumer<in CommandError>,
        goToMessageData: Conversation.GoToMessageData = Conversation.GoToMessageData.EMPTY
    ) {
        findConversationById(id)?.let { conversation ->
            if (goToMessageData.isNotEmpty) conversation.goToMessageData = goToMessageData
            onSuccess.accept(conversation)
            return
        }
        NetworkPresenter.getConversation(
            host,
            id,
            CallbackDispatcher(goToMessageData, onSuccess, 2),
            onError
        )
    }

    /**
     * Empties the list and loads its first page again; [onComplete] gets the page's result.
     */
    @JvmOverloads
    fun refresh(onComplete: (PageLoadResult) -> Unit = {}) {
        clear()
        MBApplication.scope.launch {
            onComplete(nextPageLoadStrategy.fetchMore())
        }
    }

    /**
     * Adds [conversation] when its id is not cached. A cached one is replaced only with
     * [replaceExisting], keeping its place in the list.
     */
    @JvmOverloads
    fun registerConversation(conversation: Conversation, replaceExisting: Boolean = false) {
        val index = conversations.indexOfFirst { it.id == conversation.id }
        when {
            index < 0 -> conversations.add(conversation)
            replaceExisting && conversations[index] !== conversation -> conversations[index] = conversation
        }
    }

    fun removeConversationById(id: Long) {
        conversations.removeAll { it.id == id }
    }

    /**
     * Takes newer data for these conversations, adding any that were not cached, then reorders
     * the list.
     */
    fun updateConversations(data: Array<ConversationData>) {
        data.forEach { conversationData ->
            registerConversation(create(conversationData), true)
        }
        forceUpdate()
    }

    /**
     * Applies a realtime unread-count change, then fetches the conversation so its preview is
     * current too (kinds 13/14 for a cached conversation, 15/16 for one new to the list).
     */
    @Suppress("UNCHECKED_CAST")
    fun updateFromRealtime(payload: ChatUnreadCountData) {
        val conversation = findConversationById(payload.conversationId)
        conversation?.updateFromRealtime(payload)
        NetworkPresenter.getConversation(
            FragmentNavigator.subscriptionHandler,
            payload.conversationId,
            FragmentActionConsumer(if (conversation != null) 13 else 15) as MNConsumer<Any?>,
            FragmentActionConsumer(if (conversation != null) 14 else 16) as MNConsumer<Any?>
        )
    }

    /**
     * Passes a thread's reply update to the cached threads under that message.
     */
    fun updateRepliesFromRealtime(data: ChatMessageReplyData) {
        conversations
            .filter { it.isThread && it.messageId == data.parentChatId }
            .forEach { it.updateRepliesFromRealtime(data) }
    }

    private fun create(data: ConversationData): Conversation =
        Conversation.create(data, getMessagesUseCase, getConversationStarterUseCase)
}
