/*
 * Extension functions on ZonedDateTime that turn a date into display text through TimeWizard and
 * test it against TimeWizard's current local time. Each formatter hands TimeWizard one TimeFormat
 * choice plus the Context. The short smart date-time joins the medium smart date and the standard
 * time in one string resource. Day checks first move the other value into the receiver's zone, so
 * both dates are read on the same calendar.
 */
package com.syrino.android.extensions

import android.content.Context

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat

import java.time.ZonedDateTime

fun ZonedDateTime.formatSmartDateLong(context: Context): String {
    return  TimeWizard.formatSmart(this, TimeFormat.Smart.LongDate, context)
}

fun ZonedDateTime.formatSmartDateMedium(context: Context): String {
    return  TimeWizard.formatSmart(this, TimeFormat.Smart.MediumDate, context)
}

fun ZonedDateTime.formatSmartDateShort(context: Context): String {
    return  TimeWizard.formatSmart(this, TimeFormat.Smart.ShortDate, context)
}

/**
 * Returns an MNString built from a pattern resource rather than a plain String; the date part is
 * always the medium smart date, and only the time part can show a zone.
 */
fun ZonedDateTime.formatSmartDateTimeShort(
    context: Context,
    withTimezone: Boolean = false
): MNString {
    return MNString.fromStringRes(
        R.string.pattern_smart_datetime_short,
        formatSmartDateMedium(context),
        formatStandardTime(context, withTimezone)
    )
}

fun ZonedDateTime.formatStandardDateLong(context: Context): String {
    return TimeWizard.formatStandard(this, TimeFormat.Standard.LongDate, context)
}

fun ZonedDateTime.formatStandardTime(
    context: Context,
    withTimezone: Boolean = false
): String {
    // withTimezone decides whether the zone is printed; both options are standard formats.
    val format = iff(
        withTimezone,
        TimeFormat.Standard.TimeWithTimeZone,
        TimeFormat.Standard.Time
    )
    return TimeWizard.formatStandard(this, format, context)
}

fun ZonedDateTime.isCurrentYear(): Boolean {
    // Only the year is compared, read from the receiver in its own zone without conversion.
    return year == TimeWizard.getLocalDateTime().year
}

fun ZonedDateTime.isSameDay(dateTime: ZonedDateTime): Boolean {
    // Converting keeps the instant but can change the calendar day: 23:30 UTC on 1 March, seen
    // from a receiver in UTC+2, reads as 01:30 on 2 March.
    val inspectedDateTime = dateTime.withZoneSameInstant(this.zone)
    return this.dayOfMonth == inspectedDateTime.dayOfMonth
            && month == inspectedDateTime.month
            && this.year == inspectedDateTime.year
}

fun ZonedDateTime.isToday(): Boolean {
    return isSameDay(TimeWizard.getLocalDateTime())
}

fun ZonedDateTime.isTomorrow(): Boolean {
    // Moving the receiver back one day turns "noon tomorrow" into "noon today", which isToday then
    // accepts.
    return minusDays(1).isToday()
}

fun ZonedDateTime.toIso8601(): String {
    // Normalising to UTC first gives the same text for one instant, whatever zone it was built in.
    return withZoneSameInstant(TimeKeeper.UTC_ZONE_ID).format(DateTimeFormat.Fixed.ISO_8601.newFormat)
}
