/*
 * Turns remove-message realtime events into ChatRemovedData and delivers that data to the handler
 * through MNCallback.
 */
package com.syrino.android.features.chat.realtime

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.presenters.utils.JsonConverter

class ChatRemovedEvent(
    private val handler: MNConsumer<ChatRemovedData>,
) : RealtimeEvent() {

    override val events: Array<String> get() = arrayOf(
        "remove_message"
    )

    override fun parseAndProcess(eventName: String, json: String) {
        // Events that arrive before isApplicationReady is true are dropped, not queued. JSON that
        // cannot be parsed is dropped without logging.
        if (isApplicationReady) {
            JsonConverter.deserializeInto(json, ChatRemovedData::class.java)?.let {
                MNCallback.safeInvoke(handler, it)
            }
        }
    }
}
