package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * Realtime news that the video host captured a thumbnail for a post's video.
 */
class VideoThumbnailCapturedData : JsonData() {
    @SerializedName("id") var id = DEFAULT_LONG
    @SerializedName("instance_index") var instanceIndex = ""
    @SerializedName("external_asset_id") var externalAssetId = DEFAULT_LONG
    @SerializedName("thumbnail_asset_id") var thumbnailAssetId = DEFAULT_LONG
    @SerializedName("thumbnail_url") var thumbnailUrl = ""

    override fun isEmpty(): Boolean = thumbnailUrl.isBlank()
}
