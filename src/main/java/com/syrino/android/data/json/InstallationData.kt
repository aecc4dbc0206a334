package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * This device's installation as the server knows it: the push token it registered and the
 * realtime channel it listens on.
 */
class InstallationData : JsonData() {
    @SerializedName("device_token") var deviceToken = ""
    @SerializedName("channel_name") var channelName = ""

    override fun isEmpty(): Boolean = channelName.isBlank() && deviceToken.isBlank()
}
