package com.syrino.android.features.indicators.presenters.network.pusher.events

import app.actions3.ActionRunner
import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CoroutineScope

/**
 * Realtime listener for a course's new coursework: it tells the app's bus
 * (NewCourseworkAvailableEvent with the space id), on which course screens reload.
 */
class CoursesPusherEventListener(
    val eventBus: Message.Bus<Event>,
    val scope: CoroutineScope,
) : RealtimeEvent() {

    override val events: Array<String>
        get() = arrayOf("new_coursework_available")

    override fun parseAndProcess(eventName: String, json: String) {
        if (!isApplicationReady) return
        JsonConverter.deserializeInto(json, NewCourseworkEventData::class.java)?.let {
            ActionRunner(this, it, 0).run()
        }
    }
}
