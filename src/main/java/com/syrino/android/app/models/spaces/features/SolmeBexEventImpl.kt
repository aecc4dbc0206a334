/*
 * Backs a space's events tab with SolmeBexData and per-space indicators. Tab lookups give the id,
 * name, position and enablement. The new, upcoming and live event values come from
 * IndicatorsRepository, keyed by parentId. Marking and clearing change the local indicator first
 * and then, when required, call the network event feature or NetworkPresenter.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.indicators.api.IndicatorsRepository

class SolmeBexEventImpl(
    data: SolmeBexData
) : BaseEventImpl<SolmeBexData>(data) {

    /**
     * Fixed at construction; -1 when there is no EVENTS tab.
     */
    override val id: Event.EventId = Event.EventId(findEventsTab()?.id ?: -1)

    fun findEventsTab() = data.navigationTabs.firstOrNull { it.feature == OwnableSpaceFeature.EVENTS }

    override val name get() = findEventsTab()?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.events)
    override val position get() = findEventsTab()?.position ?: -1
    /**
     * Gives false when the repository holds no entry for this space.
     */
    override val hasNewEvents get() = IndicatorsRepository.get(parentId)?.hasNewEvents ?: false
    /**
     * Falls back to Event.EMPTY, so callers get a non-null event even when there is no entry.
     */
    override val upcomingEvent get() = IndicatorsRepository.get(parentId)?.upcomingEvent
        ?: com.syrino.android.data.models.Event.EMPTY
    override val hasLiveEvent get() = IndicatorsRepository.get(parentId)?.hasLiveEvent ?: false
    override val isEnabled get() = findEventsTab() != null

    override fun markNewEvents() {
        // Returns early when the flag is already set, so repeated calls make no second network
        // request.
        if (hasNewEvents) return

        IndicatorsRepository.updateNewEventIndicator(parentId, true)
        Network.current().eventFeature.markNewEvents()
    }

    override fun checkForLiveEvents(
        bypassThrottle: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // bypassThrottle only reaches the network-wide path; the throttled branch ignores it.
        val shouldThrottleNetworkFetch = IndicatorsRepository.shouldThrottleNetworkEventsFetch(false)
        if (shouldThrottleNetworkFetch) {
            // Fetch only this space's upcoming event instead of the network-wide events
            NetworkPresenter.getSpaceTopUpcomingEvent(
                MBApplication.mainActivity,
                parentId,
                { onSuccess.run() },
                { error -> onError.accept(error) }
            )
        } else {
            Network.current().eventFeature.checkForLiveEvents(
                bypassThrottle,
                onSuccess,
                onError,
            )
        }
    }

    override fun clearNewEvents(updateRemote: Boolean) {
        // Nothing happens if the flag is already clear, so markEventsSeen is sent only when a set
        // flag is actually dropped; its outcome is ignored.
        if (hasNewEvents) {
            IndicatorsRepository.updateNewEventIndicator(parentId, false)
            if (updateRemote) {
                NetworkPresenter.markEventsSeen(
                    MBApplication.mainActivity,
                    parentId,
                    {},
                    {}
                )
            }
        }
    }

    override fun fetchTrackingInfoIfNeeded() {
    }
}
