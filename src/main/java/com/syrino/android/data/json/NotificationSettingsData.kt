package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * Whether one kind of notification, or the notifications of one space, are on, with its label
 * and description.
 */
class NotificationSettingsData : JsonData() {
    @JvmField @SerializedName("id") var id = ""
    @JvmField @SerializedName("label") var label = ""
    @JvmField @SerializedName("description") var description = ""
    @JvmField @SerializedName("value") var value = false

    override fun isEmpty(): Boolean = id.isBlank()
}
