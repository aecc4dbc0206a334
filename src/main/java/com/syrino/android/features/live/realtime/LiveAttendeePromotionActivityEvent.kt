package com.syrino.android.features.live.realtime

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData
import com.syrino.android.presenters.utils.JsonConverter

/**
 * Listens on a live space's channel for attendees being invited onto the stage, taken off it or
 * declining, and applies each update to [liveSpace].
 */
class LiveAttendeePromotionActivityEvent(private val liveSpace: LiveSpace) : RealtimeEvent() {

    override val events: Array<String>
        get() = arrayOf(
            "attendee_promoted",
            "attendee_demoted",
            "attendee_rejected"
        )

    override fun parseAndProcess(eventName: String, json: String) {
        if (!isApplicationReady) return
        JsonConverter.deserializeInto(json, LiveVideoAttendeeUpdateData::class.java)?.let {
            liveSpace.updateFromRealtime(eventName, it)
        }
    }
}
