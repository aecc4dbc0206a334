package com.syrino.android.features.chat.realtime

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.presenters.utils.JsonConverter

/**
 * Listens on a conversation's channel for new and edited messages and hands each payload to
 * [handler]. [onReconnected] is what to do when the channel comes back after a disconnect, since
 * messages sent meanwhile were missed.
 */
class ChatMessageEvent(
    private val handler: MNConsumer<ChatMessagePayload>,
    private val onReconnected: MNAction,
) : RealtimeEvent() {

    override val events: Array<String>
        get() = arrayOf(
            "new_message",
            "update_message"
        )

    override fun parseAndProcess(eventName: String, json: String) {
        if (!isApplicationReady) return
        JsonConverter.deserializeInto(json, ChatMessagePayload::class.java)?.let {
            // The event name decides, whatever the payload carried.
            MNCallback.safeInvoke(handler, it.copy(isNewMessage = eventName == "new_message"))
        }
    }

    override fun onReconnected() {
        MNCallback.safeInvoke(onReconnected)
    }
}
