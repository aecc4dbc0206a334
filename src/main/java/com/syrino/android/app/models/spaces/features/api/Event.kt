package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.SolmeBexEventImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.midetec.data.SolmeBexData

/**
 * The events tab of a space: the next upcoming event, whether one is live now, and the "new
 * events" marker.
 */
interface Event<T> : Feature<T>
{
    override val id: EventId

    val upcomingEvent: com.syrino.android.data.models.Event
    val hasNewEvents: Boolean
    val hasLiveEvent: Boolean

    fun fetchTrackingInfoIfNeeded()
    fun markNewEvents()
    /** Clears the new-events flag; with updateRemote the server is told the events were seen. */
    fun clearNewEvents(updateRemote: Boolean = false)
    /** Checks whether the space has events live now; by default throttled, with no callbacks. */
    fun checkForLiveEvents(
        bypassThrottle: Boolean = false,
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { }
    )

    data class EventId(override val value: Long) : Feature.FeatureId

    companion object
    {
        /**
         * An events tab that is not there (built from empty space data).
         */
        @JvmField
        val EMPTY: Event<SolmeBexData> = SolmeBexEventImpl(SolmeBexData())
    }
}
