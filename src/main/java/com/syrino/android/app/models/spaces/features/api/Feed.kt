package com.syrino.android.app.models.spaces.features.api

import android.os.Bundle
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.SolmeBexFeedImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The feed tab of a space: its filters and sorts, and the "new activity" marker, worked out by
 * comparing the ids at the top of the feed on the server with those the member last saw.
 */
interface Feed<T> : Feature<T>
{
    override val id: FeedId

    val feedFilters: List<FeedQueryEntryData>
    val feedSorts: List<FeedQueryEntryData>
    val defaultFeedSortId: String
    val defaultFeedSortEntry: FeedQueryEntryData?
    val hasFeedNewActivity: Boolean
    val shouldNewActivityBeThrottled: Boolean
    val remoteTopFeedIds: List<String>
    val remoteLastSeenFeedIds: List<String>

    fun hasFeedFilters(): Boolean
    fun hasFeedSorts(): Boolean
    fun isSpaceFeedStale(): Boolean
    fun updateRemoteLastSeen(payload: FeedUpdateData)
    fun updateRemoteLastSeen(lastSeenIds: List<String>)

    /**
     * Marks the feed read (false: its latest activity counts as seen, as when it was seen on
     * another device) or unread (nothing of it counts as seen).
     */
    fun setUnread(unread: Boolean) {
        updateRemoteLastSeen(if (unread) emptyList() else remoteTopFeedIds)
    }
    fun updateRemoteTopFeedIds(feedInstance: FeedInstance)
    fun checkFeedForNewActivity(onComplete: MNAction = MNAction { }, broadcastFeedUpdate: Boolean = true)
    fun trackDisplayedLatestFeed(feedInstance: FeedInstance)
    fun trackNewActivityBadgeDismissed()
    fun fetchTrackingInfoIfNeeded()
    fun fetchTopFeedItems(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<List<FeedCard>>,
        onError: MNConsumer<CommandError>
    )

    data class FeedId(override val value: Long) : Feature.FeatureId

    companion object
    {
        /**
         * A feed tab that is not there (built from empty space data).
         */
        @JvmField
        val EMPTY: Feed<SolmeBexData> = SolmeBexFeedImpl(SolmeBexData())

        /**
         * Tells the screens listening for feed updates (the main screen's tabs) that [feed]'s
         * space has new activity.
         */
        @JvmStatic
        fun broadcastFeedUpdate(feed: Feed<*>) {
            BroadcastUtil.sendLocalBroadcast("event:data:feed_update", Bundle().withSpaceId(feed.parentId))
        }
    }
}
