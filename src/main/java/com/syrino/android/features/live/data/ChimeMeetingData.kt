package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.features.live.constants.LiveBroadcastRole

/**
 * What joining a live room answers: the attendee this device joins as (its id in the room and
 * its id with the video service) and the role it joins in.
 */
class ChimeMeetingData : JsonData() {
    @JvmField @SerializedName("attendee_id") var attendeeId = DEFAULT_LONG
    @JvmField @SerializedName("external_id") var externalId = ""
    @JvmField @SerializedName("role") var role: LiveBroadcastRole? = null

    /**
     * True when this device joined the room to speak.
     */
    fun isSpeaker(): Boolean = role == LiveBroadcastRole.SPEAKER

    override fun isEmpty(): Boolean = attendeeId < 0
}
