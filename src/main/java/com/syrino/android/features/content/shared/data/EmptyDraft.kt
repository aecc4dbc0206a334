/*
 * Stands in as a draft with nothing in it: it supports no attachments, reports no existing video,
 * image, file or link, and is never dirty.
 */
package com.syrino.android.features.content.shared.data

import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.VideoAssetData

class EmptyDraft : BaseDraft()
{
    override val supportsVideoAttachment: Boolean = false
    override val supportsMainImageAsset: Boolean = false
    override val videoAssetStyle: String = ""
    override val imageAssetStyle: String = ""

    /**
     * Each read of these getters returns a new empty object.
     */
    override val existingVideo: VideoAssetData
        get() = VideoAssetData()
    override val existingImage: AssetData
        get() = AssetData()
    override val existingImages: List<AssetData> = emptyList()
    override val existingFile: AssetData
        get() = AssetData()
    override val existingLink: EmbeddedLinkData
        get() = EmbeddedLinkData()

    override val hasExistingVideo: Boolean = false
    override val hasExistingImage: Boolean = false
    override val hasExistingImages: Boolean = false
    override val hasExistingFile: Boolean = false
    override val hasExistingLink: Boolean = false

    /**
     * Never dirty, so nothing that depends on a change check ever treats this draft as changed.
     */
    override fun isDirty(): Boolean = false
}
