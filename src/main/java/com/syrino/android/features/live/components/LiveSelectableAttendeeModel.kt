package com.syrino.android.features.live.components

import com.syrino.android.features.chat.component.start.toMemberData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.ui.components.SelectableMemberModel

/**
 * An attendee of a live room who can be picked to invite onto the stage.
 */
class LiveSelectableAttendeeModel @JvmOverloads constructor(
    private val attendeeData: LiveAttendeeData = LiveAttendeeData()
) : SelectableMemberModel(attendeeData.user.toMemberData()) {

    val attendeeId: Long get() = attendeeData.id

    fun getAttendeeData(): LiveAttendeeData = attendeeData
}
