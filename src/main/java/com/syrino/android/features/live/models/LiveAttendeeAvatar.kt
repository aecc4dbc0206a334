package com.syrino.android.features.live.models

import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.LiveAttendeeData

/**
 * The avatar of an attendee of a live room, with the role they have there. Speakers are the
 * room's hosts: lists show them above the viewers.
 */
class LiveAttendeeAvatar private constructor(
    data: LiveAttendeeData,
    updateTrackingMode: UpdateTrackingMode,
    isRemovable: Boolean
) : Avatar(data.user, updateTrackingMode, isRemovable) {

    var role: LiveBroadcastRole? = data.role

    /** The attendee's id in the room (the room's calls take it), the person's until it has one. */
    override val id: Long = data.id

    fun isSpeaker(): Boolean = role == LiveBroadcastRole.SPEAKER

    fun isInvitee(): Boolean = role == LiveBroadcastRole.INVITEE

    override fun isHost(): Boolean = isSpeaker()

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(
            data: LiveAttendeeData,
            updateTrackingMode: UpdateTrackingMode = UpdateTrackingMode.PRESENCE_ONLY,
            isRemovable: Boolean = false
        ): LiveAttendeeAvatar = LiveAttendeeAvatar(data, updateTrackingMode, isRemovable)
    }
}
