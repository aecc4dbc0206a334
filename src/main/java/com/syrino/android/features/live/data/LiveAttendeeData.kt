package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.live.constants.LiveBroadcastRole

/**
 * Data model used to represent the attendee(speaker/invitee) of a specific live event
 */
open class LiveAttendeeData : JsonData()
{
    @SerializedName("invitable")
    @JvmField
    var invitable: Boolean = false

    @SerializedName("space_id")
    @JvmField
    var spaceId: Long = -1L

    @SerializedName("id")
    @JvmField
    var attendeeId: Long = -1L

    @SerializedName("external_id")
    @JvmField
    var externalId: String = ""

    @SerializedName("user")
    @JvmField
    var user: PersonThinData = PersonThinData()

    @SerializedName("role")
    @JvmField
    var role: LiveBroadcastRole? = null

    override fun isEmpty(): Boolean
    {
        // Any space_id at or below the -1 default, including a missing field, marks the attendee
        // as empty.
        return spaceId <= -1L
    }

    /**
     * Uses user.id while attendeeId is negative: attendeeId -1 with user id 42 gives 42, but
     * attendeeId 0 is kept.
     */
    val id: Long
        get() = if (attendeeId > -1L) attendeeId else user.id

    val isInvitee: Boolean
        get() = role == LiveBroadcastRole.INVITEE

    // Callers read it both as a property and as a function; the getter carries another JVM name
    // so that the two don't clash.
    @get:JvmName("isSpeakerValue")
    val isSpeaker: Boolean
        get() = role == LiveBroadcastRole.SPEAKER

    fun isSpeaker(): Boolean = isSpeaker
}
