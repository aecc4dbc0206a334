/*
 * A chat draft that supports neither video nor a main image asset and never starts from existing
 * content: each existing-asset getter returns a new empty object and each has-existing flag is
 * false. Text is trimmed when stored and returned unchanged when finalized.
 */
package com.syrino.android.features.content.shared.data

import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.VideoAssetData

class DraftChat : BaseDraft() {

    override val supportsVideoAttachment = false
    override val supportsMainImageAsset = false

    override val imageAssetStyle = "comment"
    override val videoAssetStyle = ""

    override val existingImage: AssetData
        get() = AssetData()

    override val existingLink: EmbeddedLinkData
        get() = EmbeddedLinkData()

    override val existingVideo: VideoAssetData
        get() = VideoAssetData()

    override val existingFile: AssetData
        get() = AssetData()

    override val existingImages: List<AssetData>
        get() = emptyList()

    override val hasExistingImage: Boolean = false

    override val hasExistingImages: Boolean = false

    override val hasExistingVideo: Boolean = false

    override val hasExistingLink: Boolean = false

    override val hasExistingFile: Boolean = false

    override fun isDirty(): Boolean {
        return content.isNotBlank() || isAttachmentDirty()
    }

    override fun updateContent(input: String) {
        // Whitespace-only input becomes an empty string, so isDirty then depends only on the
        // attachment state.
        content = input.trim()
    }

    override fun finalizeContent(): String {
        return content
    }
}
