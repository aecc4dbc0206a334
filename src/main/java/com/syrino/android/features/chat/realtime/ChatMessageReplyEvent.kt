/*
 * Listens for the message reply realtime event, parses its JSON into reply data and passes that
 * data to the handler.
 */
package com.syrino.android.features.chat.realtime

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.features.chat.data.ChatMessageReplyData
import timber.log.Timber

class ChatMessageReplyEvent(
    private val messageReplyHandler: MNConsumer<ChatMessageReplyData>,
) : RealtimeEvent() {

    override val events: Array<String> get() = arrayOf(
        "message_reply"
    )

    override fun parseAndProcess(eventName: String, json: String) {
        // If deserialization yields null, the handler is skipped and an error is logged instead.
        // The event name is ignored because only one name is registered.
        json.deserializeInto(ChatMessageReplyData::class.java)?.let { messageReplyHandler.accept(it) }
            ?: Timber.e("Failed to parse ChatMessageReplyData")
    }
}
