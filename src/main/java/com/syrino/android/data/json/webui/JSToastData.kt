package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.ToastStyle
import com.syrino.android.data.json.JsonData

/**
 * A toast that a web page asks the app to show, with its style.
 */
class JSToastData : JsonData() {
    @SerializedName("text") var text = ""
    @SerializedName("type") var toastType: ToastStyle? = null

    override fun isEmpty(): Boolean = text.isBlank()
}
