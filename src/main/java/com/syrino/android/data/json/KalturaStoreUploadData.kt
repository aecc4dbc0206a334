package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The video asset the server stored once an upload to the video host finished.
 */
class KalturaStoreUploadData : JsonData() {
    @SerializedName("id") var id = DEFAULT_LONG
    @SerializedName("original_filename") var name = ""
    @SerializedName("status") var status = ""
    @SerializedName("asset_url") var assetUrl = ""

    override fun isEmpty(): Boolean = id < 0
}
