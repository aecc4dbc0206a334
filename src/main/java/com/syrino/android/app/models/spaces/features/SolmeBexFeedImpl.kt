/*
 * Backs a space's feed tab with SolmeBexData and tracks which feed items are top and which were
 * last seen. The remote id lists live in IndicatorsRepository under parentId. They are read or
 * written only while canTrackFeedActivity is true; otherwise reads return empty lists and writes
 * are skipped. fetchTopFeedItems loads the space's top feed through NetworkPresenter, stores the
 * returned top ids, then passes the cards on. fetchTrackingInfoIfNeeded starts that load when no
 * top ids are stored.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.contexts.MBApplication
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.extensions.toDebugString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.presenters.utils.SubscriptionHandler

import timber.log.Timber

class SolmeBexFeedImpl(
    data: SolmeBexData
) : BaseFeedImpl<SolmeBexData>(data) {

    /**
     * Computed once at construction; -1 when there is no FEED tab.
     */
    override val id: Feed.FeedId = Feed.FeedId(findFeedTab()?.id ?: -1)

    fun findFeedTab() = data.navigationTabs.firstOrNull { it.feature ==  OwnableSpaceFeature.FEED }

    override val name get() = findFeedTab()?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.space_feed)
    override val position get() = findFeedTab()?.position ?: -1
    override val isEnabled get() = findFeedTab() != null

    /**
     * Empty both when tracking is off and when the repository has no entry for this space.
     */
    override val remoteTopFeedIds: List<String>
        get() = if (canTrackFeedActivity) {
            IndicatorsRepository.get(parentId)?.topFeedIds ?: emptyList()
        } else {
            emptyList()
        }

    override val remoteLastSeenFeedIds: List<String>
        get() = if (canTrackFeedActivity) {
            IndicatorsRepository.get(parentId)?.lastSeenFeedIds ?: emptyList()
        } else {
            emptyList()
        }

    override fun fetchTopFeedItems(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<List<FeedCard>>,
        onError: MNConsumer<CommandError>,
    ) {
        // When tracking is off, it reports a generic client error at once and sends no query.
        if (!canTrackFeedActivity) return onError.accept(CommandError.genericError(ErrorCode.GENERIC_CLIENT_ERROR))
        val query = SpaceFeedQuery.createForTopFeedIds(SolmeBex.get(parentId))

        NetworkPresenter.getFeed(
            handler,
            query,
            true,
            { feedInstance: FeedInstance ->
                updateRemoteTopFeedIds(feedInstance)
                // Runs after the top ids have been stored, so the caller's callback already sees
                // the new remoteTopFeedIds.
                onSuccess.accept(feedInstance.cards)
            },
            { error -> onError.accept(error) },
        )
    }

    override fun updateRemoteTopFeedIds(feedInstance: FeedInstance) {
        if (!canTrackFeedActivity) return
        // Only a feed from the space's default query replaces the stored top ids; results of other
        // queries leave them untouched.
        if (feedInstance.isQueryDefaultSpaceFeed(SolmeBex.get(parentId))) {
            Timber.d("New remote top feed ids for ${data.name}: ${remoteTopFeedIds.toDebugString()} -> ${feedInstance.topFeedIds.toDebugString()}")
            IndicatorsRepository.updateFeedIndicator(parentId, topFeedIds = feedInstance.topFeedIds)
        }
    }

    override fun updateRemoteLastSeen(lastSeenIds: List<String>) {
        if (!canTrackFeedActivity) return
        IndicatorsRepository.updateFeedIndicator(parentId, lastSeenIds)
    }

    override fun fetchTrackingInfoIfNeeded() {
        if (canTrackFeedActivity) {
            // If the top feed ids are missing, fetch them
            if (remoteTopFeedIds.isEmpty()) {
                // Callbacks are no-ops and the main activity acts as the subscription handler. A
                // success stores top ids, so later calls skip the fetch, unless the server
                // returned an empty list, which passes this check again.
                fetchTopFeedItems(MBApplication.mainActivity, {}, {})
            }
        }
    }
}
