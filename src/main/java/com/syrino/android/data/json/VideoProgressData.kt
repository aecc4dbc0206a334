package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * How far the current member has watched a video, as the server recorded it.
 */
class VideoProgressData : JsonData() {
    @SerializedName("video_id") var videoId = DEFAULT_LONG
    @SerializedName("progress") var progress = 0

    override fun isEmpty(): Boolean = videoId < 0
}
