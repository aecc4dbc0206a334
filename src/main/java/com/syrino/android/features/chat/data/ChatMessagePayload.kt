package com.syrino.android.features.chat.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.chat.ChatMessageData
import java.io.Serializable

/**
 * A message that arrived over realtime: the [message] itself, and whether it is a new message
 * ([isNewMessage]) or an edit of one already sent.
 */
data class ChatMessagePayload(
    @SerializedName("is_new_message") val isNewMessage: Boolean = true,
    @SerializedName("message") val message: ChatMessageData = ChatMessageData()
) : Serializable
