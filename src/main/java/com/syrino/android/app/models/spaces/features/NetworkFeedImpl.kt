/*
 * Presents a network's feed tab as a feed feature and fetches its top feed cards.
 * fetchTopFeedItems asks NetworkPresenter for the top feed ids of the current network, stores
 * those ids through updateRemoteTopFeedIds, then passes the cards on, and remoteTopFeedIds reads
 * the stored list back. Last-seen ids are kept on the current User rather than on this network.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Feed.FeedId
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.setAll
import com.syrino.android.extensions.toDebugString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class NetworkFeedImpl(data: NetworkData) : BaseFeedImpl<NetworkData>(data) {

  override val id = FeedId(data.navigationTabs.firstOrNull { it.feature == OwnableSpaceFeature.FEED }?.id ?: -1L)

  internal val topFeedIds = mutableListOf<String>()

  override fun fetchTopFeedItems(
    handler: SubscriptionHandler,
    onSuccess: MNConsumer<List<FeedCard>>,
    onError: MNConsumer<CommandError>
  ) {
    // Empty network data fails at once with a generic client error and makes no request.
    if (data.isEmpty()) {
      onError.accept(CommandError.genericError(ErrorCode.GENERIC_CLIENT_ERROR))
      return
    }

    // The query is built from Network.current(), not from this object's data. The instance's top
    // feed ids are stored, then its cards reach onSuccess.
    NetworkPresenter.getFeed(
        handler,
        SpaceFeedQuery.createForTopFeedIds(Network.current()),
        true,
        { instance ->
          updateRemoteTopFeedIds(instance)
          // Ids are stored before onSuccess runs, so the callback already sees the new
          // remoteTopFeedIds when the instance qualifies.
          onSuccess.accept(instance.cards)
        },
        { error -> onError.accept(error) })
  }

  override fun fetchTrackingInfoIfNeeded() {}

  override val name: MNString get() {
    return data.navigationTabs.firstOrNull { it.id == id.value }?.displayName?.toMNString() // First try the custom name
        ?: MNString.fromStringRes(R.string.post_label) // Otherwise return the default
  }

  override val position: Int get() = data.navigationTabs.firstOrNull { it.feature == OwnableSpaceFeature.FEED }?.position ?: -1

  /**
   * Same for every network feed, since it reads the current user rather than this network's data.
   */
  override val remoteLastSeenFeedIds: List<String> get() = User.current().getLastSeenFeedIds()

  /**
   * Returns topFeedIds itself, not a copy, so callers see later setAll changes.
   */
  override val remoteTopFeedIds: List<String> get() = topFeedIds

  /**
   * True only when some tab has the FEED feature; the empty check gives the same false early.
   */
  override val isEnabled: Boolean get() {
    return when {
      // We have no Feed without tabs
      data.navigationTabs.isEmpty() -> false

      // Check that has the tab that reflect feed
      data.navigationTabs.any { it.feature == OwnableSpaceFeature.FEED } -> true

      // As a fail safe we return false here
      else -> false
    }
  }

  override fun updateRemoteLastSeen(lastSeenIds: List<String>) {
    User.current().updateLastSeenFeedIDs(lastSeenIds)
  }

  override fun updateRemoteTopFeedIds(feedInstance: FeedInstance) {
    if (data.isEmpty()) return
    // Only an instance built from the default feed query for Network.current() may replace the
    // ids, so results of other queries do not overwrite them.
    if (!feedInstance.isQueryDefaultSpaceFeed(Network.current())) return

    Timber.d("New remote top feed ids for ${data.name}: " +
                 "${remoteTopFeedIds.toDebugString()} -> ${feedInstance.getTopFeedIds().toDebugString()}")
    topFeedIds.setAll(feedInstance.getTopFeedIds())
  }

}
