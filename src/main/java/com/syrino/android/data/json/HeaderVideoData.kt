package com.syrino.android.data.json

import com.syrino.android.data.models.VideoSource
import com.google.gson.annotations.SerializedName

/**
 * The video at the top of a space, bundle or post: a video the app hosts (by asset id), or a
 * link to an outside video, and the image shown before it plays.
 */
class HeaderVideoData : JsonData() {
    @SerializedName("url") var url = ""
    @SerializedName("external_asset_id") var externalAssetId = DEFAULT_LONG
    @SerializedName("thumbnail_url") var thumbnailUrl = ""

    override fun isEmpty(): Boolean = url.isBlank() && externalAssetId < 0

    /** Opens this video in the video player, over the current screen. */
    fun launchVideoModal() {
        VideoSource.createFromHeader(this).play()
    }
}
