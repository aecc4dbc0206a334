package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A link the server resolved, such as the target of a short link.
 */
class LinkData : JsonData() {
    @SerializedName("link") var link = ""

    override fun isEmpty(): Boolean = link.isBlank()
}
