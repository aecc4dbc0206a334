/*
 * Assigns integer codes to actions offered for a repeating event and maps each to a label. Codes
 * run from 0 to 7 and are listed in the IntDef for lint only. EMPTY and any integer outside the
 * range get MNString.EMPTY.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

@IntDef(
    RepeatEventAction.EMPTY,
    RepeatEventAction.RSVP,
    RepeatEventAction.ADD_CALENDAR,
    RepeatEventAction.DELETE,
    RepeatEventAction.EDIT,
    RepeatEventAction.MESSAGE_MEMBERS,
    RepeatEventAction.MANAGE_SETTINGS,
    RepeatEventAction.SHARE,
)
@Retention(AnnotationRetention.SOURCE)
annotation class RepeatEventAction
{
    companion object
    {
        // EMPTY is 0, so a zeroed Int maps to no action and no label.
        const val EMPTY = 0
        const val RSVP = 1
        const val ADD_CALENDAR = 2
        const val DELETE = 3
        const val EDIT = 4
        const val MESSAGE_MEMBERS = 5
        const val MANAGE_SETTINGS = 6
        const val SHARE = 7


        // Each code is distinct, so branch order does not matter. For example, 7 yields
        // settings_item_share_with_members and 8 yields MNString.EMPTY.
        fun getDisplayString(action: Int) =
            when (action)
            {
                RSVP -> MNString.fromStringRes(R.string.rsvp)
                ADD_CALENDAR -> MNString.fromStringRes(R.string.add_calendar)
                DELETE -> MNString.fromStringRes(R.string.delete)

                EDIT -> MNString.fromStringRes(R.string.edit)
                MESSAGE_MEMBERS -> MNString.fromStringRes(
                    R.string.settings_item_message_event_members)

                SHARE -> MNString.fromStringRes(R.string.settings_item_share_with_members)
                MANAGE_SETTINGS -> MNString.fromStringRes(
                    R.string.settings_item_manage_member_settings)

                else -> MNString.EMPTY
            }

    }
}
