package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * One item of a menu that a web page asks the app to show; the id goes back to the page when it
 * is picked.
 */
class JSMenuItemData : JsonData() {
    @SerializedName("id") var id = ""
    @SerializedName("text") var text = ""

    override fun isEmpty(): Boolean = id.isBlank()
}
