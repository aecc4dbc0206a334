/*
 * Handles the new_post, update_post and remove_post realtime messages, each parsed as
 * FeedUpdateData. A newly posted event by another user fetches its space when that space's feed is
 * in context. An update launches PostUpdatedDispatcher on the injected scope. Updates and removals
 * of event posts refresh that space's live-event indicators on the UI thread. The companion's
 * refreshSpaceLiveEvents uses the space's own event feature when the space is valid, and
 * IndicatorsRepository when it is not.
 */
package com.syrino.android.app.realtime.events

import app.dispatch8.PostUpdatedDispatcher
import com.syrino.android.app.events.Event
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.navigation.FeedNavigator
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class PostActivityEvent(
    val eventBus: Message.Bus<Event>,
    private val scope: CoroutineScope) :
        RealtimeEvent()
{
    override val events: Array<String>
        get() = arrayOf("new_post", "update_post", "remove_post")

    override fun parseAndProcess(eventName: String, json: String)
    {
        // Messages that arrive before the app is ready are ignored here, not queued.
        if (!this.isApplicationReady)
            return

        val postFeedUpdateData = JsonConverter.deserializeInto(json, FeedUpdateData::class.java)

        postFeedUpdateData?.apply {
            // These local copies let the UI-thread lambdas below capture the values read when the
            // message was handled.
            val spaceId = spaceId
            val postType = postType

            when (eventName)
            {
                "new_post" ->
                {
                    // Only posts with status posted and type event that someone other than the
                    // current user created qualify.
                    if (status == "posted" && postType == "event" && creatorId != User.current().id)
                    {
                        spaceType?.let {
                            if (FeedNavigator.isFeedInContext(spaceId, it))
                            {
                                // Both callbacks are empty, so the result of the fetch is not
                                // handled here.
                                OwnableSpace.getOrFetch(MBApplication.mainActivity, spaceId, {}, {})
                            }
                        }
                    }
                }
                "update_post" ->
                {
                    postFeedUpdateData.let {
                        // this@PostActivityEvent names the event, because inside launch, this is
                        // the CoroutineScope.
                        scope.launch { PostUpdatedDispatcher(this@PostActivityEvent, it) }
                    }
                    // The indicator refresh runs separately from the dispatcher coroutine launched
                    // above.
                    AppUtil.runOnUiThread {
                        // Only event posts affect the live event indicators
                        if (postType == "event") refreshSpaceLiveEvents(spaceId)
                    }
                }
                "remove_post" -> AppUtil.runOnUiThread {
                    // A removal only refreshes indicators and dispatches nothing.
                    if (postType == "event") refreshSpaceLiveEvents(spaceId)
                }
            }
        }
    }

    companion object
    {
        // JvmStatic lets Java callers reach this method on the class directly.
        @JvmStatic
        fun refreshSpaceLiveEvents(spaceId: Long)
        {
            val space = OwnableSpace.get(spaceId)

            // A valid space checks its own live events and never touches the repository.
            if (space.isValid)
            {
                space.eventFeature.checkForLiveEvents()
            }
            else
            {
                // Inside run, both shouldThrottleNetworkEventsFetch and checkForLiveEvents resolve
                // on IndicatorsRepository.
                IndicatorsRepository.run {
                    // When this returns true, the space's top upcoming event is fetched over the
                    // network, and both callbacks only log. When it returns false, the
                    // repository's checkForLiveEvents(false) runs instead.
                    if (shouldThrottleNetworkEventsFetch(false))
                    {
                        NetworkPresenter.getSpaceTopUpcomingEvent(
                            MBApplication.mainActivity,
                            spaceId,
                            { Timber.d("Fetched top upcoming event for space %d", spaceId) },
                            { Timber.w("Failed to fetch top upcoming event for space %d", spaceId) }
                        )
                    }
                    else checkForLiveEvents(false)
                }
            }
        }
    }
}
