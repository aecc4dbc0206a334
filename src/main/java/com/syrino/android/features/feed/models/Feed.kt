/*
 * Keeps one cache of feed cards, keyed by card id, and a registry of feed instances, keyed by the
 * feed key of their query. It routes card changes from that cache into the instances. Storing,
 * removing or refreshing a card updates the shared card map and, when asked, pushes the change to
 * instances through dynamicAdd, dynamicRemove or dynamicRefresh. Realtime payloads are filtered
 * first. They then either flag feeds as having new activity or refresh a post on the UI thread.
 * Session initialize, shutdown and terminate each empty both maps.
 */
package com.syrino.android.features.feed.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.contracts.SessionModel
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.feed.navigation.FeedNavigator
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.reactions.data.UpdatedReactionsData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

object Feed : SessionModel {
    /**
     * getPostCard and hasPostCard look up post cards under "post_" plus the post id, so post 42 is
     * read from "post_42", while findPostCardByPostId scans the values instead.
     */
    internal val cards = mutableMapOf<String, FeedCard>()
    /**
     * Holds at most one instance per feed key, so two queries with the same key share an instance
     * through getOrCreateFeedInstance.
     */
    private val feedInstances = mutableMapOf<String, FeedInstance>()

    @JvmStatic
    @JvmOverloads
    fun removeCard(card: FeedCard, notifyInstances : Boolean = true) {
        // Only instances whose own hasCard reports the id get dynamicRemove; with notifyInstances
        // false, only the cache entry is dropped.
        if(notifyInstances) {
            Timber.d("Dynamically Removing Card: ${card.id}")
            findInstancesWithCard(card.id).forEach { it.dynamicRemove(card) }
        }
        cards.remove(card.id)
    }

    @JvmStatic
    @JvmOverloads
    fun removeCardByPostId(postId: Long, notifyInstances : Boolean = true) {
        // An unknown post id does nothing.
        findPostCardByPostId(postId)?.let { removeCard(it, notifyInstances) }
    }

    @JvmStatic
    @JvmOverloads
    fun storeCard(card: FeedCard, notifyInstances : Boolean = true) {
        // Replaces any cached card with the same id; when notifying, every registered instance is
        // offered the card, not only those already holding it.
        cards[card.id] = card

        if(notifyInstances) {
            Timber.d("Dynamically Adding Card: ${card.id}")
            feedInstances.values.forEach { it.dynamicAdd(card) }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun removeCard(cardId: String, notifyInstances : Boolean = true) {
        // A missing id is ignored; otherwise this defers to the card overload.
        cards[cardId]?.let { removeCard(it, notifyInstances) }
    }

    fun findInstancesWithCard(cardId: String): ArrayList<FeedInstance> {
        val matchingInstances = arrayListOf<FeedInstance>()

        feedInstances.values.forEach {
            if(it.hasCard(cardId)) matchingInstances.add(it)
        }

        return matchingInstances
    }

    fun findPostCardByPostId(postId: Long): PostCard? {
        // Linear scan, first match in map order wins; the safe cast yields null when nothing
        // matches.
        return cards.values.firstOrNull { it is PostCard && it.postId == postId } as? PostCard?
    }

    fun findInstancesForSpace(id: Long, secondarySpaceId: Long): ArrayList<FeedInstance> {
        val matchingInstances = arrayListOf<FeedInstance>()

        feedInstances.values.forEach {
            if(it.isMatchingSpaceFeed(id, secondarySpaceId)) matchingInstances.add(it)
        }

        return matchingInstances
    }

    @JvmStatic
    operator fun get(id: String): FeedCard {
        // Never returns null: an unknown id gives an empty card, which callers such as
        // signalAddCardToInstance test with isNotEmpty.
        return cards[id] ?: FeedCard.empty()
    }

    @JvmStatic
    fun getFeedInstance(feedKey: String): FeedInstance? {
        return feedInstances[feedKey]
    }

    @JvmStatic
    fun getFeedInstanceForSpace(spaceId: Long, secondarySpaceId: Long = -1): FeedInstance? {
        // A secondary id of -1 is passed through as given; when several instances match, the first
        // in map order is returned.
        return findInstancesForSpace(spaceId, secondarySpaceId).firstOrNull()
    }

    @JvmStatic
    fun getOrCreateFeedInstance(query: FeedQuery): FeedInstance {
        val feedKey = query.feedKey

        return feedInstances.getOrPut(feedKey) {
            Timber.d("Creating Feed Instance: ${query.feedKey}")
            FeedInstance(query)
        }
    }

    @JvmStatic
    fun getOrCreateFeedInstanceForSpace(space: OwnableSpace, secondarySpaceId: Long = -1): FeedInstance {
        val feedInstance = getFeedInstanceForSpace(space.id, secondarySpaceId)
        // Lookup here is by space match rather than by feed key; a new instance is stored under
        // its own query's feed key so later key lookups find it.
        return feedInstance ?: SpaceFeedQuery.create(space, secondarySpaceId)
            .let { FeedInstance(it) }
            .also { feedInstances[it.query.feedKey] = it }
    }

    @JvmStatic
    fun hasCard(id: String): Boolean {
        return cards.containsKey(id)
    }

    @JvmStatic
    fun hasFeedInstance(feedKey: String): Boolean {
        return feedInstances.containsKey(feedKey)
    }

    @JvmStatic
    fun hasPostCard(id: Long): Boolean {
        return hasCard("post_$id")
    }

    @JvmStatic
    fun markAllStale() {
        feedInstances.values.forEach { it.signalCollectionStale() }
    }

    @JvmStatic
    suspend fun prefetchMainFeed(onComplete: MNAction) {
        val mainFeedKey = SpaceFeedQuery.generateFeedKey()

        // A second prefetch turns into a full refresh, which clears the main feed and fetches from
        // the top.
        if(feedInstances.containsKey(mainFeedKey)) {
            Timber.d("Main Feed already fetched. Redirecting to Refresh...")
            refreshMainFeed(onComplete)
            return
        }

        val query = SpaceFeedQuery.create(Network.current())
        val feedInstance = getOrCreateFeedInstance(query)

        Timber.d("Fetching main feed from server: ${query.feedKey}")
        // onComplete runs only after the suspending fetchNext returns.
        feedInstance.fetchNext()
        onComplete.run()
    }

    @JvmStatic
    fun realtimeFeedUpdate(payload: FeedUpdateData, event: String) {
        val spaceType = payload.spaceType

        // Payloads with no space type, or for spaces FeedNavigator reports as not in context, are
        // dropped; unrecognised event names fall through the when with no effect.
        if(spaceType == null || !FeedNavigator.isFeedInContext(payload.spaceId, spaceType)) return
        when(event) {
            "feed_update" -> {
                //Notify the space that new activity is available. Don't bother if done from within the space
                if(payload.spaceId != Network.current().id) IndicatorsRepository.checkFeedForNewActivity(payload.spaceId)

                //Update the current network's feed
                Network.current().feedFeature.checkFeedForNewActivity()
            }
            "feed_seen" -> {
                // The unread flag is cleared on the cached or fetched space; a failed lookup is
                // ignored.
                OwnableSpace.Companion.getOrFetch(MBApplication.getMainActivity(), payload.spaceId,
                    onSuccess = { spaceModel -> spaceModel.feedFeature.setUnread(false) },
                    onError = { _ -> null })
            }
        }
    }

    @JvmStatic
    fun refreshCard(card: FeedCard) {
        findInstancesWithCard(card.id).forEach { it.dynamicRefresh(card) }
    }

    @JvmStatic
    suspend fun refreshMainFeed(onComplete: MNAction) {
        Timber.d("Force Refreshing the Main Feed...")
        //Refresh the feed, from the top
        val query = SpaceFeedQuery.create(Network.current())
        val feedInstance = getOrCreateFeedInstance(query)

        // Clearing before fetchNext makes the fetch restart from the top instead of appending to
        // loaded pages.
        feedInstance.clear()
        feedInstance.fetchNext()
        onComplete.run()
    }

    @JvmStatic
    fun removeFeedInstance(query: FeedQuery) {
        // Logs only when an instance was actually registered under the key.
        if(feedInstances.remove(query.feedKey) != null) {
            Timber.d("Removed Feed Instance: ${query.feedKey}")
        }
    }

    @JvmStatic
    fun signalAddCardToInstance(feedKey: String, cardId: String) {
        val feedCard = get(cardId)
        // An unknown card id, shown by the empty card from get, or an unknown feed key leaves
        // every instance untouched.
        if(feedCard.isNotEmpty()) feedInstances[feedKey]?.dynamicAdd(feedCard)
    }

    @JvmStatic
    fun signalAddPostToInstance(feedKey: String, postId: Long) {
        findPostCardByPostId(postId)?.let { signalAddCardToInstance(feedKey, it.id) }
    }

    @JvmStatic
    fun signalRemoveCardFromInstance(feedKey: String, cardId: String) {
        val feedCard = get(cardId)
        if(feedCard.isNotEmpty()) feedInstances[feedKey]?.dynamicRemove(feedCard)
    }

    @JvmStatic
    fun signalRemovePostFromInstance(feedKey: String, postId: Long) {
        findPostCardByPostId(postId)?.let { signalRemoveCardFromInstance(feedKey, it.id) }
    }

    @JvmStatic
    fun updateSpaceFeedFilter(spaceId: Long, secondarySpaceId: Long = -1, filterParams: List<FeedQueryEntryData>) {
        findInstancesForSpace(spaceId, secondarySpaceId).forEach {
            val query = it.query as? SpaceFeedQuery
            // Instances whose query is not a SpaceFeedQuery have no filter to change and are
            // skipped.
            query ?: return@forEach

            // Filters are replaced, not merged; an empty list leaves the query unfiltered, and the
            // instance is then marked stale to reload.
            query.filter.clearFilters()
            if(filterParams.isNotEmpty()) {
                filterParams.forEach { query.filter.addFilter(it) }
            }
            it.signalCollectionStale()
        }
    }

    fun createOrSavePost(handler: SubscriptionHandler, draftPost: DraftPost<out PostCard>, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        val isEdit = draftPost.isEditing
        // The target space is read before commit, so a new post goes to its tagged space, or to
        // the current network when untagged.
        val spaceId = if(draftPost.hasOwningSpaceTag) draftPost.owningSpaceTag.id else Network.current().id
        draftPost.commit(handler, { postData ->
            // The saved post comes back as data; its card replaces the cached one.
            val postCard = FeedCard.createFromPostData(postData)
            // Stored without notifying so that not every instance is offered the card; only the
            // targeted update below reaches feeds.
            storeCard(postCard, false)
            //Edited posts refresh in place, new posts are added to the owning space's feed
            if (isEdit) {
                refreshCard(postCard)
            } else {
                // Only the first instance matching the space with the default secondary id gets
                // the new post; with none open, the card is just cached.
                getFeedInstanceForSpace(spaceId)?.dynamicAdd(postCard)
            }
            onSuccess.run()
        }, onError)
    }

    fun getPostCard(id: Long): PostCard? {
        // Direct key lookup, unlike findPostCardByPostId; yields null when the key is absent or
        // the card is not a PostCard.
        return cards["post_$id"] as? PostCard
    }

    override fun onSessionInitialize() {
        cards.clear()
        feedInstances.clear()
    }

    override fun onSessionShutdown() {
        cards.clear()
        feedInstances.clear()
    }

    override fun onSessionTerminate() {
        cards.clear()
        feedInstances.clear()
    }

    fun realtimeAssetUpdate(payload: VideoThumbnailCapturedData) {
        // Results of the refresh are discarded by the no-op callbacks.
        AppUtil.runOnUiThread { Feed.refreshPostCard(payload.id, payload.instanceIndex, { Unit }, { Unit }) }
    }

    fun realtimePostReactionUpdate(payload: UpdatedReactionsData) {
        if (payload.targetableType != TargetableType.POST) return
        // An empty instance index makes refreshPostCard use a cached event's own index, or fetch a
        // plain post when uncached.
        AppUtil.runOnUiThread { Feed.refreshPostCard(payload.targetableId, "", { Unit }, { Unit }) }
    }

    fun realtimePostUpdate(payload: VideoTranscodingFinishedData) {
        AppUtil.runOnUiThread { Feed.refreshPostCard(payload.compositeId.toLong(), payload.instanceIndex, { Unit }, { Unit }) }
    }

    fun refreshPostCard(
        postId: Long,
        eventInstanceIndex: String,
        onSuccess: MNConsumer<PostCard>,
        onError: MNConsumer<CommandError>,
        handler: SubscriptionHandler = FragmentNavigator.subscriptionHandler
    ) {
        Timber.d("Refreshing (or fetching) postId ${postId}. (Optional Event Instance: '${eventInstanceIndex}')")
        // The EventCard test comes first so event cards refresh their instance rather than taking
        // the generic refresh path.
        val postCard = findPostCardByPostId(postId)

        //Event cards that have been previously downloaded need to refresh their instances
        if (postCard is EventCard) {
            // A blank index falls back to the event's cached index; a null error is replaced by a
            // generic one.
            postCard.event.fetchInstance(
                handler,
                eventInstanceIndex.ifBlank { postCard.event.instanceIndex },
                { onSuccess.accept(postCard) },
                { error -> onError.accept(error ?: CommandError.genericError()) }
            )
            return
        } else if (postCard is PostCard) {
            //Other cached post cards refresh themselves
            postCard.refresh(
                handler,
                { onSuccess.accept(postCard) },
                onError
            )
            return
        }

        // Uncached posts are fetched: a non-blank index loads that event instance, otherwise the
        // post itself; the built card goes to onSuccess but is not stored in cards here.
        if (eventInstanceIndex.isNotBlank()) NetworkPresenter.getEventInstance(
            handler,
            postId,
            eventInstanceIndex,
            { onSuccess.accept(PostCard.create(it)) },
            onError
        ) else NetworkPresenter.getPost(handler, postId, true, { onSuccess.accept(PostCard.create(it)) }, onError)
    }
}
