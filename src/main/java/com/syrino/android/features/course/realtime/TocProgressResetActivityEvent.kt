package com.syrino.android.features.course.realtime

import app.course.progress.TocProgressResetSuspendLambda
import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.course.data.TocProgressResetEvent
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Realtime listener for a course whose progress was reset elsewhere: it passes the space on the
 * app's bus as a TocProgressResetEvent, on which open tables of contents reload.
 */
class TocProgressResetActivityEvent(
    val bus: Message.Bus<Event>,
    private val scope: CoroutineScope,
) : RealtimeEvent() {

    override val events: Array<String>
        get() = arrayOf("toc_progress_reset")

    override fun parseAndProcess(eventName: String, json: String) {
        if (!isApplicationReady) return
        JsonConverter.deserializeInto(json, TocProgressResetEvent::class.java)?.let { event ->
            scope.launch { TocProgressResetSuspendLambda(this@TocProgressResetActivityEvent, event)() }
        }
    }
}
