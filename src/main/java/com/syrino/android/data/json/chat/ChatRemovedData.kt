package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Realtime news that a chat message was removed.
 */
class ChatRemovedData : JsonData() {
    @SerializedName("id") var id = DEFAULT_LONG

    override fun isEmpty(): Boolean = id < 0
}
