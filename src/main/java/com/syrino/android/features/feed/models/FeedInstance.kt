package com.syrino.android.features.feed.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.query.PositionPaginator
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.MemberFeedQuery
import com.syrino.android.features.feed.query.SavedPostQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import java.io.Serializable
import kotlin.coroutines.resume

/**
 * The loaded cards of one feed (one FeedQuery), page by page. Feed keeps one instance per feed
 * key; screens show it through a ComponentAdapter and hear of dynamic changes (cards added,
 * removed or refreshed, or the whole list gone stale) through their change listeners.
 */
class FeedInstance(val query: FeedQuery) : ListIndexablePageableModel<FeedCard>(), Serializable {

    /** Cards fetched for the feed_update broadcast, kept until a screen shows them. */
    var pendingIdCards: List<FeedCard> = emptyList()

    /** The post most recently added to this feed while it was shown (-1 when none). */
    var transientPostId: Long = -1L

    /** Set when the loaded cards no longer match the server (filters changed, new activity). */
    var isStale: Boolean = false
        private set

    @Transient
    private var changeListeners: MutableSet<MNAction> = linkedSetOf()

    @Transient
    private var staleListeners: MutableSet<MNAction> = linkedSetOf()

    private val nextStrategy = PageLoadStrategy { fetchNext() }

    /** How many cards the last page brought, which tells whether another page may follow. */
    private var lastPageSize = 0

    override val previousPageLoadStrategy: PageLoadStrategy? get() = null

    override val nextPageLoadStrategy: PageLoadStrategy get() = nextStrategy

    val cards: List<FeedCard>
        get() = items.toList()

    /** Ids of the first cards, compared against the server's top ids to spot new activity. */
    @get:JvmName("topFeedIdsValue")
    val topFeedIds: List<String>
        get() = getTopFeedIds()

    fun getTopFeedIds(): List<String> = items.take(TOP_FEED_ID_COUNT).map { it.id }

    fun addChangeListener(listener: MNAction) {
        changeListeners().add(listener)
    }

    fun removeChangeListener(listener: MNAction) {
        changeListeners().remove(listener)
    }

    fun addStaleListener(listener: MNAction) {
        staleListeners().add(listener)
    }

    fun removeStaleListener(listener: MNAction) {
        staleListeners().remove(listener)
    }

    fun hasCard(cardId: String): Boolean = items.any { it.id == cardId }

    /** True for the unfiltered, default-sorted feed of this space. */
    fun isQueryDefaultSpaceFeed(space: OwnableSpace): Boolean {
        val spaceQuery = query as? SpaceFeedQuery ?: return false
        return spaceQuery.spaceId == space.id && !spaceQuery.hasSecondarySpace && spaceQuery.filter.isDefault()
    }

    fun isMatchingSpaceFeed(spaceId: Long, secondarySpaceId: Long): Boolean {
        val spaceQuery = query as? SpaceFeedQuery ?: return false
        return spaceQuery.spaceId == spaceId && spaceQuery.secondarySpaceId == secondarySpaceId
    }

    /** Adds a card that was made elsewhere (a new post) at the top, if it belongs to this feed. */
    fun dynamicAdd(card: FeedCard) {
        if (!query.isCardContextual(card) || hasCard(card.id)) return
        insertCard(card, true)
        if (card is PostCard) transientPostId = card.postId
    }

    fun dynamicRemove(card: FeedCard) {
        if (items.removeAll { it.id == card.id }) notifyChanged()
    }

    /** Puts the stored card in place of the one with the same id, so the screen redraws it. */
    fun dynamicRefresh(card: FeedCard) {
        val index = items.indexOfFirst { it.id == card.id }
        if (index < 0) return
        items[index] = card
        notifyChanged()
    }

    fun signalCollectionStale() {
        isStale = true
        staleListeners().toList().forEach { it.run() }
    }

    override fun clear() {
        super.clear()
        nextStrategy.clear()
        query.paginator.reset()
        lastPageSize = 0
        isStale = false
    }

    /**
     * Fetches the next page of the query and appends it. Space, saved-post and member feeds have a
     * server call; other queries load nothing and report that no more pages exist.
     */
    suspend fun fetchNext(): PageLoadResult {
        val handler = FragmentNavigator.subscriptionHandler
        return suspendCancellableCoroutine { continuation ->
            val onSuccess = MNConsumer<FeedInstance> {
                if (continuation.isActive) continuation.resume(PageLoadResult.Success(lastPageSize, lastPageSize >= query.paginator.limit))
            }
            val onError = MNConsumer<CommandError> {
                if (continuation.isActive) continuation.resume(PageLoadResult.Error(it))
            }
            when (val feedQuery = query) {
                is SpaceFeedQuery -> NetworkPresenter.getFeed(handler, feedQuery, false, onSuccess, onError)
                is SavedPostQuery -> NetworkPresenter.getSavedPosts(handler, feedQuery, onSuccess, onError)
                is MemberFeedQuery -> NetworkPresenter.getMemberPosts(handler, feedQuery, onSuccess, onError)
                else -> {
                    Timber.w("No server call for feed query ${feedQuery.feedKey}")
                    continuation.resume(PageLoadResult.Success(0, false))
                }
            }
        }
    }

    /**
     * Takes in one fetched page: cards are stored in Feed, cards already shown are refreshed in
     * place and new ones appended; the paginator moves past the page.
     */
    fun applyFetched(data: ListData<FeedData>) {
        val fetched = data.items.map { FeedCard.createFromFeedData(it) }
        fetched.forEach { card ->
            Feed.storeCard(card, false)
            val index = items.indexOfFirst { it.id == card.id }
            if (index >= 0) items[index] = card else items.add(card)
        }
        lastPageSize = fetched.size
        when (val paginator = query.paginator) {
            is PositionPaginator -> data.items.lastOrNull()?.let { paginator.next(it.position) }
            is PagePaginator -> paginator.next()
        }
        isStale = false
        notifyChanged()
    }

    fun insertCard(card: FeedCard, atTop: Boolean) {
        items.removeAll { it.id == card.id }
        if (atTop) items.add(0, card) else items.add(card)
        notifyChanged()
    }

    private fun notifyChanged() {
        changeListeners().toList().forEach { it.run() }
    }

    // Listeners are transient, so an instance read back from a bundle starts with none.
    private fun changeListeners(): MutableSet<MNAction> {
        if (changeListeners == null) changeListeners = linkedSetOf()
        return changeListeners
    }

    private fun staleListeners(): MutableSet<MNAction> {
        if (staleListeners == null) staleListeners = linkedSetOf()
        return staleListeners
    }

    override fun toString(): String = "FeedInstance(${query.feedKey}, ${items.size} cards)"

    companion object {
        /** How many leading ids make a feed's top ids (the network's top-ids request asks for 10). */
        const val TOP_FEED_ID_COUNT = 10

        @JvmStatic
        fun insertCard(instance: FeedInstance, card: FeedCard, atTop: Boolean): Unit =
            instance.insertCard(card, atTop)

        /** Adds cards (from a page fetched elsewhere) at the top or bottom of the instance. */
        @JvmStatic
        fun insertItems(instance: FeedInstance, atTop: Boolean, cards: List<*>) {
            val newCards = cards.filterIsInstance<FeedCard>().filterNot { instance.hasCard(it.id) }
            if (atTop) instance.items.addAll(0, newCards) else instance.items.addAll(newCards)
            instance.notifyChanged()
        }

        /** Completes a wait for fetched cards: they are appended and the instance handed over. */
        @JvmStatic
        fun handleInstancesFetched(instance: FeedInstance, deferred: CompletableDeferred<FeedInstance?>, cards: List<*>?) {
            if (cards != null) insertItems(instance, false, cards)
            deferred.complete(instance)
        }

        /** A failed cover change leaves the card as the server has it: redraw it from the cache. */
        @JvmStatic
        fun handleBroadcastCoverError(instance: FeedInstance, card: FeedCard) {
            instance.dynamicRefresh(Feed[card.id].takeIf { it.isNotEmpty() } ?: card)
        }

        /** A failed bulk reaction update rolls the card back to its cached state. */
        @JvmStatic
        fun handleBulkReactionError(instance: FeedInstance, card: FeedCard) {
            instance.dynamicRefresh(Feed[card.id].takeIf { it.isNotEmpty() } ?: card)
        }
    }
}

/** Top-level form of Feed.getOrCreateFeedInstanceForSpace for callers that import it directly. */
fun getOrCreateFeedInstanceForSpace(space: OwnableSpace, secondarySpaceId: Long = -1): FeedInstance =
    Feed.getOrCreateFeedInstanceForSpace(space, secondarySpaceId)
