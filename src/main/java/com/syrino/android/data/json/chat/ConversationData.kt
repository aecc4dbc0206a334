package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.ConversationType

/**
 * A chat conversation: its kind and title, who is in it, its last message and unread count, its
 * realtime channel, and for a thread, the conversation it belongs to.
 */
data class ConversationData(
    @SerializedName("id") var id: Long = -1L,
    @SerializedName("type") var type: ConversationType? = null,
    @SerializedName("title") var title: String = "",
    @SerializedName("subtitle") var subtitle: ConversationSubtitleData = ConversationSubtitleData(),
    @SerializedName("avatar_urls") var avatarUrls: List<String> = ArrayList(),
    @SerializedName("users") var users: List<PersonThinData> = ArrayList(),
    @SerializedName("other_user_ids") var otherUserIds: List<Long> = ArrayList(),
    @SerializedName("member_count") var memberCount: Int = 0,
    @SerializedName("channel_name") var channelName: String = "",
    @SerializedName("created_at") var createdAt: String = "",
    @SerializedName("updated_at") var updatedAt: String = "",
    @SerializedName("last_message") var lastMessage: ChatMessageData = ChatMessageData(),
    @SerializedName("last_message_at") var lastMessageAt: String = "",
    @SerializedName("last_message_age_in_seconds") var lastMessageAgeInSeconds: Long = 0,
    @SerializedName("unread_message_count") var unreadMessageCount: Int = 0,
    @SerializedName("is_muted") var isMuted: Boolean = false,
    @SerializedName("root_conversation") var rootConversation: ConversationData? = null,
) : JsonData() {

    /**
     * Takes every field of other, so this object (which others may hold) shows the newer data.
     */
    fun copyFrom(other: ConversationData) {
        id = other.id
        type = other.type
        title = other.title
        subtitle = other.subtitle
        avatarUrls = other.avatarUrls
        users = other.users
        otherUserIds = other.otherUserIds
        memberCount = other.memberCount
        channelName = other.channelName
        createdAt = other.createdAt
        updatedAt = other.updatedAt
        lastMessage = other.lastMessage
        lastMessageAt = other.lastMessageAt
        lastMessageAgeInSeconds = other.lastMessageAgeInSeconds
        unreadMessageCount = other.unreadMessageCount
        isMuted = other.isMuted
        rootConversation = other.rootConversation
    }

    /**
     * A new message makes it the last message, as of its send time.
     */
    fun updateFromRealtime(payload: ChatMessagePayload) {
        lastMessage = payload.message
        lastMessageAt = payload.message.createdAt
        lastMessageAgeInSeconds = 0
        updatedAt = payload.message.createdAt
    }

    override fun isEmpty(): Boolean = id < 0
}
