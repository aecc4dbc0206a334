package com.syrino.android.app.realtime.triggers

import com.google.gson.JsonObject
import com.syrino.android.data.models.User

/**
 * The client event a member's app sends on a conversation's channel when the member starts typing
 * (or has stopped), under the names and with the user that ChatTypingEvent reads on the others' apps.
 */
class ChatTypingTrigger(val typing: Boolean) {

    /** Pusher only relays client events whose name starts with "client-". */
    val eventName: String
        get() = if (typing) "client-user_start_typing" else "client-user_stop_typing"

    val data: String
        get() = JsonObject().apply {
            val user = User.current()
            add("user", JsonObject().apply {
                addProperty("id", user.id)
                addProperty("first_name", user.firstName)
                addProperty("last_name", user.lastName)
                addProperty("avatar_url", user.avatarUrl)
            })
        }.toString()
}
