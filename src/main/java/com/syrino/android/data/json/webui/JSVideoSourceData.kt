package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A video that a web page asks the app to play: its link, and the id of the video when the app
 * hosts it.
 */
class JSVideoSourceData : JsonData() {
    @JvmField @SerializedName("url") var url = ""
    @JvmField @SerializedName("video_id") var videoId = DEFAULT_LONG

    override fun isEmpty(): Boolean = url.isBlank() && videoId < 0
}
