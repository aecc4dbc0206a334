package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.json.space.OwnableSpaceData
import com.syrino.android.extensions.contentNotEquals
import com.syrino.android.extensions.toDebugString
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.models.getOrCreateFeedInstanceForSpace

import org.apache.commons.lang3.StringUtils

import timber.log.Timber

import java.util.concurrent.TimeUnit

/**
 * Base for a space's feed. It keeps the last badge dismissal time only in this object, so the time
 * is lost when the object is recreated.
 */
abstract class BaseFeedImpl<T: OwnableSpaceData> (
  var data: T
) : Feed<T> {
  /**
   * Server-time milliseconds of the latest badge dismissal. -1 means never dismissed, and then
   * throttling is off.
   */
  private var lastNewActivityBadgeDismiss: Long = -1

  override fun updateData(data: T)
  {
    this.data = data
  }


  override fun updateRemoteLastSeen(payload: FeedUpdateData)
  {
    updateRemoteLastSeen(payload.lastSeenFeedIds)
  }

  override fun checkFeedForNewActivity(
    onComplete: MNAction,
    broadcastFeedUpdate: Boolean
  ) {
    // onComplete runs once per check, whether the fetch succeeds or fails. The broadcast only
    // follows a successful fetch.
    // The fetch itself stores the new top feed ids before onSuccess runs.
    fetchTopFeedItems(
      MBApplication.mainActivity,
      onSuccess = {
        if (broadcastFeedUpdate) {
          Feed.broadcastFeedUpdate(this)
        }
        onComplete.run()
      },
      // A failed fetch still completes the check
      onError = { onComplete.run() }
    )
  }

  /**
   * @return true if the space data is loaded and the current user is a member of the space; false otherwise.
   */
  val canTrackFeedActivity: Boolean
    get() = data.isNotEmpty() && OwnableSpace.get(parentId).isMember

  override val parentId: Long
    get() = data.id


  override val feedFilters: List<FeedQueryEntryData>
    get() {
      return data.feedFilters.toList()
    }

  override val feedSorts: List<FeedQueryEntryData>
    get() {
      return data.feedSorts.toList()
    }

  override val defaultFeedSortId: String
    get() {
      return data.defaultSortId
    }

  override val defaultFeedSortEntry: FeedQueryEntryData?
    get() {
      // The first sort whose id matches wins. StringUtils.equals compares nulls without throwing.
      for(data: FeedQueryEntryData in feedSorts)
        if (StringUtils.equals(data.id, defaultFeedSortId))
          return data

      Timber.e("Default sort ID not found in collection of feed sorts.")
      return null
    }

  override fun hasFeedFilters(): Boolean
  {
    return data.feedFilters.isNotEmpty()
  }

  override fun hasFeedSorts(): Boolean
  {
    return data.feedSorts.isNotEmpty()
  }

  override fun isSpaceFeedStale(): Boolean
  {
    // Spaces that cannot be tracked (data not loaded, or the user is not a member) are never
    // reported stale.
    if(!canTrackFeedActivity)
      return false

    // Compares the remote top IDs with the top IDs held locally by the space's feed instance.
    val stale: Boolean = remoteTopFeedIds.contentNotEquals(
      if (canTrackFeedActivity) getOrCreateFeedInstanceForSpace(OwnableSpace.get(parentId)).topFeedIds else emptyList()
    )
    Timber.d("isSpaceFeedStale(${data.name}): ${remoteTopFeedIds.toDebugString()} == ${(if (canTrackFeedActivity) getOrCreateFeedInstanceForSpace(OwnableSpace.get(parentId)).topFeedIds else emptyList()).toDebugString()} -> $stale")

    return stale
  }

  override val hasFeedNewActivity: Boolean
    get() {
      if(!canTrackFeedActivity)
        return false

      // Compares remote top IDs with the server-recorded last-seen IDs, not with the local feed
      // instance.
      val hasNewActivity: Boolean   = remoteTopFeedIds.contentNotEquals(remoteLastSeenFeedIds)
      Timber.d("hasFeedNewActivity(${data.name}): ${remoteTopFeedIds.toDebugString()} == ${remoteLastSeenFeedIds.toDebugString()} -> $hasNewActivity")

      return hasNewActivity
    }

  override fun trackDisplayedLatestFeed(feedInstance: FeedInstance)
  {
    if(!canTrackFeedActivity)
      return

    updateRemoteTopFeedIds(feedInstance)
    // Captured before the network call, so the success callback records exactly the IDs that were
    // displayed.
    val lastFeedIds: List<String> = feedInstance.topFeedIds
    if (!canTrackFeedActivity)
      return

    NetworkPresenter
      .updateSpaceLastSeen(
        MBApplication.mainActivity, parentId, lastFeedIds,
        {
          // Local last-seen changes only after the server accepts. On failure it stays unchanged,
          // so new activity keeps showing.
          updateRemoteLastSeen(lastFeedIds)
        },
        { }
      )
  }

  /**
   * Whether the new activity badge should stay hidden, based on the seconds passed since it was last dismissed.
   * @return Boolean   true if fewer seconds than the server's throttle value have passed since the last dismissal.
   */
  override val shouldNewActivityBeThrottled: Boolean
    get() {
      if(lastNewActivityBadgeDismiss <= -1)
        return false

      // Dismissal and now both use server time, so the device clock does not shift the window.
      // Example: dismissed at 1,000,000 ms, now 1,030,000 ms gives dateDiff 30; with a 60-second
      // setting that is throttled.
      val currentTimestamp: Long = TimeKeeper.getInstance().serverTimeMillis
      val dateDiff: Long = TimeKeeper.getDateDiff(lastNewActivityBadgeDismiss, currentTimestamp, TimeUnit.SECONDS)
      val throttled: Boolean = dateDiff < AppConfig.getNewActivityThrottleSeconds().toLong()
      Timber.d("Last badge dismiss timestamp: ${lastNewActivityBadgeDismiss}, time since last dismiss: $dateDiff seconds, throttle server value: ${AppConfig.getNewActivityThrottleSeconds()} seconds, should throttle? $throttled")

      return throttled
    }

  /**
   * Track the timestamp of the latest user dismissal of the new activity badge in the feed (according to the server).
   */
  override fun trackNewActivityBadgeDismissed()
  {
    this.lastNewActivityBadgeDismiss = TimeKeeper.getInstance().serverTimeMillis
  }
}
