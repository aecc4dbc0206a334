package com.syrino.android.features.chat.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonTinyData

/**
 * A realtime update about the thread under the message [parentChatId]: how many replies it has,
 * when the last came, and who took part.
 */
data class ChatMessageReplyData(
    @SerializedName("parent_chat_id") val parentChatId: Long = -1L,
    @SerializedName("reply_count") val replyCount: Int = 0,
    @SerializedName("last_reply_at") val lastReplyAt: String = "",
    @SerializedName("participants") val participants: List<PersonTinyData> = ArrayList()
) : JsonData() {

    override fun isEmpty(): Boolean = parentChatId < 0
}
