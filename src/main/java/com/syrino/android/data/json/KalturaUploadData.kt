package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The upload token the video host gives back for a file being uploaded in chunks.
 */
class KalturaUploadData : JsonData() {
    @SerializedName("id") var id = ""

    override fun isEmpty(): Boolean = id.isBlank()
}
