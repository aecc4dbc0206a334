package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonTinyData

/**
 * Realtime news that a member started or stopped typing in a conversation.
 */
class TypingEventData : JsonData() {
    @SerializedName("user") var user = PersonTinyData()
    @SerializedName("typing") var typing = false

    override fun isEmpty(): Boolean = user.isEmpty()
}
