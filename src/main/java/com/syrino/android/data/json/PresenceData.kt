package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * Realtime news that a member came online or went offline.
 */
class PresenceData : JsonData() {
    @SerializedName("id") var id = DEFAULT_LONG
    @SerializedName("is_online") var isOnline = false

    override fun isEmpty(): Boolean = id < 0
}
