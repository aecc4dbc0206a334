package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.json.JsonData

/**
 * Unread chat counts after a change: of one conversation (and the space it belongs to) and of the
 * whole network.
 */
class ChatUnreadCountData : JsonData() {
    @SerializedName("conversation_id") var conversationId = DEFAULT_LONG
    @SerializedName("space_type") var spaceType: SpaceType? = null
    @SerializedName("unread_conversation_message_count") var unreadConversationMessageCount = 0
    @SerializedName("network_unread_message_count") var networkUnreadMessageCount = 0

    override fun isEmpty(): Boolean = conversationId < 0
}
