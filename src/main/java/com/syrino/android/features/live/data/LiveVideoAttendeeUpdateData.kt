package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName

/**
 * A realtime update about one attendee of a live room (joined, left, promoted, demoted), with
 * the room's attendee count and invites left after it.
 */
class LiveVideoAttendeeUpdateData : LiveAttendeeData() {
    @JvmField @SerializedName("attendee_count") var attendeeCount = 0
    @JvmField @SerializedName("remaining_invites_count") var remainingInvitesCount = 0
    @JvmField @SerializedName("user_first_name") var userFirstName = ""
    @JvmField @SerializedName("realtime_message_uuid") var realtimeMessageUuid = ""
}
