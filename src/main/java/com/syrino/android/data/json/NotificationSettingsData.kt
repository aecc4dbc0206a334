package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * Whether notifications of one space are on, with the space's label.
 */
class NotificationSettingsData : JsonData() {
    @JvmField @SerializedName("id") var id = ""
    @JvmField @SerializedName("label") var label = ""
    @JvmField @SerializedName("value") var value = false

    override fun isEmpty(): Boolean = id.isBlank()
}
