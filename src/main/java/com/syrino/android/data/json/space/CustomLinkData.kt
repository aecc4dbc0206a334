package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A link a host added to a network's menu.
 */
class CustomLinkData : JsonData() {
    @SerializedName("id") var id = DEFAULT_LONG
    @SerializedName("title") var title = ""
    @SerializedName("url") var url = ""

    override fun isEmpty(): Boolean = url.isBlank()
}
