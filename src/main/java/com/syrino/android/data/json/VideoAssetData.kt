package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A video asset: the asset itself, its thumbnail, whether captions are on, and how long it takes
 * to watch.
 */
class VideoAssetData : AssetData() {
    @JvmField @SerializedName("thumbnail_id") var thumbnailId = DEFAULT_LONG
    @JvmField @SerializedName("thumbnail_url") var thumbnailUrl = ""
    @JvmField @SerializedName("captions_enabled") var isCaptionsEnabled = false
    @JvmField @SerializedName("predicted_completion_time") var predictedCompletionTime = ""

    companion object {
        @JvmStatic
        fun createVideoAssetFromKalturaStore(data: KalturaStoreUploadData): VideoAssetData = VideoAssetData().apply {
            id = data.id
            name = data.name
            status = data.status
            assetUrl = data.assetUrl
        }
    }
}
