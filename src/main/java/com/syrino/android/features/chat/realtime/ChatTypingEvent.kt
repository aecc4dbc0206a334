/*
 * Maps the start-typing and stop-typing realtime events onto one TypingEventData stream. The data
 * is handed to the handler once the application is ready.
 */
package com.syrino.android.features.chat.realtime

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.presenters.utils.JsonConverter

class ChatTypingEvent(
    private val handler: MNConsumer<TypingEventData>,
) : RealtimeEvent() {

    override val events: Array<String> get() = arrayOf(
        "client-user_start_typing",
        "client-user_stop_typing",
    )

    override fun parseAndProcess(eventName: String, json: String) {
        if (isApplicationReady) {
            JsonConverter.deserializeInto(json, TypingEventData::class.java)?.let {
                // Both events share one payload shape, so the flag comes from the event name:
                // start gives true, and stop or any other name gives false.
                it.typing = eventName == "client-user_start_typing"
                MNCallback.safeInvoke(handler, it)
            }
        }
    }
}
