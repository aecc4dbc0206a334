package com.syrino.android.features.live.models

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.data.models.people.SelectedMemberPresence

/**
 * The attendees picked to be invited onto a live room's stage, at most as many as the room has
 * invites left.
 */
class LiveSelectedAttendeePresence(
    private val liveSpace: LiveSpace
) : SelectedMemberPresence(emptyList()) {

    @JvmName("getAttendeeList")
    fun getMemberList(): List<LiveAttendeeAvatar> = memberList.filterIsInstance<LiveAttendeeAvatar>()

    fun isFull(): Boolean = count >= liveSpace.remainingInvitesCount

    /** An attendee already picked is not added twice. */
    fun add(avatar: LiveAttendeeAvatar) {
        if (memberList.any { it.id == avatar.id }) return
        memberList.add(avatar)
        notifyDataChanged()
    }

    fun remove(attendeeId: Long) {
        if (memberList.removeAll { it.id == attendeeId }) notifyDataChanged()
    }
}
