package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * Realtime news that private chat was turned on or off, for the network, for one member
 * (userId), or as the network's per-member control.
 */
class PrivateChatUpdateData : JsonData() {
    @SerializedName("user_id") var userId = DEFAULT_LONG
    @SerializedName("private_chat") var privateChat = false
    @SerializedName("individual_private_chat_control") var individualPrivateChatControl = false

    override fun isEmpty(): Boolean = false
}
