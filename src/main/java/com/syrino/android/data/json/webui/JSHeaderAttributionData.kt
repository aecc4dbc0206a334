package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * What a web page asks the app's header to show: titles, an avatar and the colour of the line
 * under the header (null keeps the current one).
 */
class JSHeaderAttributionData : JsonData() {
    @SerializedName("super_title") var superTitle = ""
    @SerializedName("title") var title = ""
    @SerializedName("avatar_url") var avatarUrl = ""
    @SerializedName("line_color") var lineColor: String? = null

    override fun isEmpty(): Boolean = superTitle.isBlank() && title.isBlank() && avatarUrl.isBlank() && lineColor == null
}
