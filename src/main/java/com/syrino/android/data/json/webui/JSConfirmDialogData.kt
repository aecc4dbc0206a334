package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A yes-or-no question that a web page asks the app to put to the member.
 */
class JSConfirmDialogData : JsonData() {
    @SerializedName("title") var title = ""
    @SerializedName("message") var message = ""
    @SerializedName("confirm_text") var confirmText = ""
    @SerializedName("cancel_text") var cancelText = ""

    override fun isEmpty(): Boolean = title.isBlank() && message.isBlank()
}
