package com.syrino.android.features.live.components

import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.ui.components.SelectableMemberModel

/**
 * An attendee of a live room who can be picked to invite onto the stage.
 */
class LiveSelectableAttendeeModel : SelectableMemberModel() {

    private var attendeeData: LiveAttendeeData = LiveAttendeeData()

    val attendeeId: Long get() = attendeeData.id

    fun getAttendeeData(): LiveAttendeeData = attendeeData

    companion object {
        @JvmStatic
        fun create(attendee: LiveAttendeeData): LiveSelectableAttendeeModel =
            LiveSelectableAttendeeModel().apply {
                attendeeData = attendee
                memberData = attendee.user
            }
    }
}
