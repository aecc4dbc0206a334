package com.syrino.android.app.realtime.triggers

import com.google.gson.JsonObject

/**
 * The client event a member's app sends on a conversation's channel while the member is typing
 * (or has stopped).
 */
class ChatTypingTrigger(val typing: Boolean) {

    /** Pusher only relays client events whose name starts with "client-". */
    val eventName: String
        get() = "client-typing"

    val data: String
        get() = JsonObject().apply { addProperty("typing", typing) }.toString()
}
