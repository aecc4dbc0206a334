package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.reactions.data.EmojiReactionData

/**
 * A comment on a post, or a reply to a comment (replyToId names the parent), with its author,
 * attachments, reactions and its first replies.
 */
class CommentData : JsonData() {
    @JvmField @SerializedName("id") var id = DEFAULT_LONG
    @JvmField @SerializedName("post_id") var postId = DEFAULT_LONG
    @JvmField @SerializedName("reply_to_id") var replyToId = DEFAULT_LONG
    @JvmField @SerializedName("text") var text = ""
    @JvmField @SerializedName("created_at") var createdAt = ""
    @JvmField @SerializedName("updated_at") var updatedAt = ""
    @JvmField @SerializedName("user") var user = MemberData()
    @JvmField @SerializedName("reply_count") var replyCount = 0
    @JvmField @SerializedName("latest_replies") var latestReplies: List<CommentData> = ArrayList()
    @JvmField @SerializedName("image_id") var imageId = DEFAULT_LONG
    @JvmField @SerializedName("image_url") var imageUrl = ""
    @JvmField @SerializedName("files") var files: List<AssetData> = ArrayList()
    @JvmField @SerializedName("embedded_link") var embeddedLink = EmbeddedLinkData()
    @JvmField @SerializedName("link") var link = ""
    @JvmField @SerializedName("video") var video = VideoAssetData()
    @JvmField @SerializedName("reactions") var reactions: List<EmojiReactionData> = ArrayList()

    /**
     * A reply names its parent comment; a top-level comment has no replyToId.
     */
    fun hasParent(): Boolean = replyToId > 0

    override fun isEmpty(): Boolean = id < 0
}
