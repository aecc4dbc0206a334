/*
 * Defines the string keys for event list filters that lint checks through @StringDef. It maps each
 * key to two string resource IDs: a filter label and an empty-result message.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import androidx.annotation.StringRes
import com.syrino.android.R

@StringDef(
    EventListType.UPCOMING,
    EventListType.NEARBY,
    EventListType.YOURS,
    EventListType.PAST
)
@Retention(AnnotationRetention.SOURCE)
annotation class EventListType
{
    companion object
    {
        const val UPCOMING = "upcoming"
        // DEFAULT is an alias for UPCOMING, not a fifth key, so it takes the UPCOMING branches
        // below.
        const val DEFAULT = UPCOMING
        const val NEARBY = "nearby"
        const val YOURS = "yours"
        const val PAST = "past"

        // Matching is exact and case-sensitive. Any other string, including "Upcoming" with a
        // capital letter, returns the generic error string resource.
        @StringRes
        fun getDisplayString(@EventListType type: String): Int
        {
            return when (type)
            {
                UPCOMING -> R.string.event_filter_upcoming
                NEARBY -> R.string.event_filter_nearby
                YOURS -> R.string.event_filter_yours
                PAST -> R.string.event_filter_past
                else -> R.string.common_error_generic
            }
        }

        // Uses the same four-way match as getDisplayString, so a new key needs a branch in both
        // methods.
        @StringRes
        fun getEmptyResultDisplayString(@EventListType type: String): Int
        {
            return when (type)
            {
                UPCOMING -> R.string.empty_states_event_filter_upcoming
                NEARBY -> R.string.empty_states_event_filter_nearby
                YOURS -> R.string.empty_states_event_filter_yours
                PAST -> R.string.empty_states_event_filter_past
                else -> R.string.common_error_generic
            }
        }
    }
}
