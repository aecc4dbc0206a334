package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.content.shared.data.DraftComment

/**
 * A new or edited comment as it is sent: its text, and the asset or link attached to it.
 */
class CommentBody private constructor(
    @SerializedName("text") val text: String,
    @SerializedName("asset_id") val assetId: Long?,
    @SerializedName("link") val link: String?
) {
    companion object {
        /**
         * Only what the draft newly attached is sent; an unchanged attachment is left out.
         */
        @JvmStatic
        fun createFromDraft(draft: DraftComment): CommentBody = CommentBody(
            draft.finalizeContent(),
            draft.newAsset().id.takeIf { draft.hasUploadedAsset && it >= 0 },
            draft.newLink.url.takeIf { draft.hasResolvedLink && it.isNotBlank() }
        )
    }
}
