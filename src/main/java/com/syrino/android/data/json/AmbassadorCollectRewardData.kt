package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A reward level the current user has reached in the network's ambassador program, with the
 * message the host left for collecting it.
 */
class AmbassadorCollectRewardData : JsonData() {
    @SerializedName("id") var id = DEFAULT_LONG
    @SerializedName("host_message") var hostMessage = ""

    override fun isEmpty(): Boolean = id < 0
}
