package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.models.User
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.helpers.processReactionUpdate

/**
 * A chat message: who sent it and when, its kind (text, link, file, emoji, image, ...), what it
 * shows, its reactions, and for a message that starts a thread, its replies.
 */
data class ChatMessageData(
    @SerializedName("id") var id: Long = -1L,
    @SerializedName("type") var type: String = "",
    @SerializedName("html_text") var htmlText: String = "",
    @SerializedName("user") var user: PersonThinData = PersonThinData(),
    @SerializedName("created_at") var createdAt: String = "",
    @SerializedName("created_at_epoch") var createdAtEpoch: Long = -1L,
    @SerializedName("embedded_link") var embeddedLink: EmbeddedLinkData? = null,
    @SerializedName("file_name") var fileName: String = "",
    @SerializedName("link") var link: String = "",
    @SerializedName("thumbnail_url") var thumbnailUrl: String = "",
    @SerializedName("reactions") var reactions: List<EmojiReactionData> = ArrayList(),
    @SerializedName("reply_count") var replyCount: Int = 0,
    @SerializedName("last_reply_at") var lastReplyAt: String = "",
    @SerializedName("participants") var participants: List<PersonTinyData> = ArrayList(),
    @SerializedName("conversation_thread_id") var conversationThreadId: Long = -1L,
    @SerializedName("root_conversation_id") var rootConversationId: Long = -1L,
    @SerializedName("reply_to_id") var replyToId: Long? = null,
    @SerializedName("content") var content: String = "",
    @SerializedName("age_in_seconds") var ageInSeconds: Long = 0,
    @SerializedName("overflow") var overflow: Boolean = false,
) : JsonData() {

    val isCurrentUser: Boolean get() = user.id == User.current().id

    val hasEmbeddedLink: Boolean get() = embeddedLink?.isNotEmpty() == true

    /**
     * Adds the current user's reaction with this emoji, or takes it back when alreadyAdded.
     */
    fun updateReaction(baseEmoji: String, emoji: String, alreadyAdded: Boolean) {
        reactions = reactions.processReactionUpdate(baseEmoji, emoji, alreadyAdded, {}, {})
    }

    /**
     * As above; [onAdded] or [onRemoved] runs once the local change is made, to send it.
     */
    fun updateReaction(baseEmoji: String, emoji: String, alreadyAdded: Boolean, onAdded: () -> Unit, onRemoved: () -> Unit) {
        reactions = reactions.processReactionUpdate(baseEmoji, emoji, alreadyAdded, onAdded, onRemoved)
    }

    override fun isEmpty(): Boolean = id < 0
}
