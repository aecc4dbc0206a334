/*
 * Holds one calendar day's date and two display flags.
 */
package app.ui

import java.time.ZonedDateTime

internal data class DayData(
    val date: ZonedDateTime,
    val newMonth: Boolean,
    val isCredited: Boolean,
)
