package com.syrino.android.data.json.gif

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A GIF from the GIF provider: its full-size and preview links and its size.
 */
class GifData : JsonData() {
    @SerializedName("id") var id = ""
    @SerializedName("original_url") var originalUrl = ""
    @SerializedName("preview_url") var previewUrl = ""
    @SerializedName("width") var width = 0
    @SerializedName("height") var height = 0

    override fun isEmpty(): Boolean = originalUrl.isBlank()
}
