package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * Realtime news that a post's video finished transcoding: the asset's new status and the post's.
 */
class VideoTranscodingFinishedData : JsonData() {
    @SerializedName("post_id") var postId = DEFAULT_LONG
    @SerializedName("composite_id") var compositeId = ""
    @SerializedName("instance_index") var instanceIndex = ""
    @SerializedName("creator_id") var creatorId = DEFAULT_LONG
    @SerializedName("asset_id") var assetId = DEFAULT_LONG
    @SerializedName("asset_status") var assetStatus = ""
    @SerializedName("post_status") var postStatus = ""

    override fun isEmpty(): Boolean = postId < 0
}
