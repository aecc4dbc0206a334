package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A screening question a bundle asks before it grants access.
 */
class RequestAccessQuestionData : JsonData() {
    @SerializedName("id") var id = DEFAULT_LONG
    @SerializedName("text") var text = ""
    @SerializedName("required") var isRequired = false

    override fun isEmpty(): Boolean = id < 0
}
