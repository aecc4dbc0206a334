package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.content.shared.data.DraftChat

/**
 * One chat message as it is sent. A draft becomes up to three messages, sent in this order: its
 * uploaded asset, its link and its text.
 */
class ChatMessageBody private constructor(
    @SerializedName("text") val text: String?,
    @SerializedName("asset_id") val assetId: Long?,
    @SerializedName("link") val link: String?
) {
    @SerializedName("user_ids") private var userIds: List<Long>? = null
    @SerializedName("reply_to_id") private var replyToId: Long? = null

    fun setUserIds(ids: List<Long>) {
        userIds = ids
    }

    fun setReplyToId(id: Long?) {
        replyToId = id
    }

    companion object {
        @JvmStatic
        fun create(draft: DraftChat): List<ChatMessageBody> = buildList {
            if (draft.hasUploadedAsset && draft.newAsset().id >= 0) {
                add(ChatMessageBody(null, draft.newAsset().id, null))
            }
            if (draft.hasResolvedLink && draft.newLink.url.isNotBlank()) {
                add(ChatMessageBody(null, null, draft.newLink.url))
            }
            val text = draft.finalizeContent()
            if (text.isNotBlank()) {
                add(ChatMessageBody(text, null, null))
            }
        }
    }
}
