package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A search result that leads to a place in the app, by its title and link.
 */
class AppLinkData : JsonData() {
    @SerializedName("title") var title = ""
    @SerializedName("link") var link = ""

    override fun isEmpty(): Boolean = link.isBlank()
}
