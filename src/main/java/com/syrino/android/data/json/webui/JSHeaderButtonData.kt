package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A button that a web page asks the app to put in its header: its text, whether it is shown and
 * enabled, and the callback the page runs when it is tapped.
 */
class JSHeaderButtonData : JsonData() {
    @SerializedName("text") var text = ""
    @SerializedName("visible") var isVisible = true
    @SerializedName("enabled") var isEnabled = true
    @SerializedName("callback") var callback = ""

    override fun isEmpty(): Boolean = text.isBlank() && callback.isBlank()
}
