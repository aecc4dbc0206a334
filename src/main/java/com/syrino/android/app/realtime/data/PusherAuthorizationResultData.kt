package com.syrino.android.app.realtime.data

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * One channel's answer in a batch authorization: the auth object Pusher expects for the
 * subscription, or something else when the channel was refused.
 */
class PusherAuthorizationResultData {

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("data")
    var data: JsonElement? = null
}
