/*
 * Turns instants and ISO 8601 strings into display text, and answers small questions about time.
 * formatRelative takes the signed millisecond gap between a parsed start and an end time. It picks
 * a size bucket for that gap, then resolves a past or future string resource; past times of six
 * days or more fall back to formatStandard instead. The string overloads of formatSmart and
 * formatStandard parse in the system default zone and pass the ZonedDateTime to overloads that
 * choose localized patterns or today and tomorrow wording. epochTimeDifference and
 * calendarDaysBetween supply the counts, and localDateTime and UTCDateTime read the current
 * instant from the TimeKeeper instance's server time.
 */
package com.syrino.android.app.time

import android.content.Context
import android.text.format.DateFormat
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.DateTimeFormat.Fixed.AM_PM
import com.syrino.android.app.time.DateTimeFormat.Fixed.ISO_8601_DATE_ONLY
import com.syrino.android.app.time.DateTimeFormat.Fixed.TIME_12
import com.syrino.android.app.time.DateTimeFormat.Fixed.TIME_ZONE
import com.syrino.android.app.time.DateTimeFormat.Localizable
import com.syrino.android.app.time.format.TimeFormat.Relative
import com.syrino.android.app.time.format.TimeFormat.Smart
import com.syrino.android.app.time.format.TimeFormat.Standard
import com.syrino.android.extensions.isCurrentYear
import com.syrino.android.extensions.isToday
import com.syrino.android.extensions.isTomorrow
import com.syrino.android.extensions.parseAsISO8601
import com.syrino.android.extensions.resolveString
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.math.abs
import kotlin.math.ceil
import timber.log.Timber

/**
 * Keeps no fields of its own; the getters below recompute their value from a clock on every read.
 */
object TimeWizard
{

    /**
     * Returns the number of calendar days between two zoned times. This function only cares about
     * what calendar day each zoned time represents (taking time zones into account) and not about
     * the actual number of hours or minutes between them.
     *
     * @param zoneId optional parameter used to specify on which time zone to perform the calculation
     */
    @JvmOverloads
    @JvmStatic
    fun calendarDaysBetween(
        from: ZonedDateTime,
        to: ZonedDateTime,
        zoneId: ZoneId = ZoneId.systemDefault()
    ): Int
    {
        // Both times move into one zone before truncation, so the zone decides the count: 23:00
        // and 01:00 the next morning in zoneId give 1, while 01:00 and 23:00 on the same day give
        // 0.
        val fromDate = with(from) {
            withZoneSameInstant(zoneId)
                .truncatedTo(ChronoUnit.DAYS)
        }

        val toDate = with(to) {
            withZoneSameInstant(zoneId)
                .truncatedTo(ChronoUnit.DAYS)
        }

        // Between two midnights this counts whole days, negative when to falls on an earlier
        // calendar day than from; the Long is narrowed to Int.
        return ChronoUnit.DAYS
            .between(fromDate, toDate)
            .toInt()
    }

    /**
     * @param unit The value against which [end] - [start] will be divided
     * and which equals the resulting unit (unit=1000 will result in values in seconds.)
     * @param end The optional end time. This optional parameter will default to the current time.
     * @param start The start time, subtracted from [end]
     * @return The difference between [start] and [end] expressed by [unit] (unit=1000 will result in values in seconds.),
     * rounded up. Unsupported units are logged and result in 0.
     */
    @JvmOverloads
    @JvmStatic
    fun epochTimeDifference(
        unit: Long,
        start: Long,
        end: Long = TimeKeeper.getLocalTimeSeconds() * 1000,
        useAbsoluteValue: Boolean = true
    ): Long
    {
        // A start before end gives a positive value; with useAbsoluteValue false the sign
        // survives, which formatRelative relies on to tell past from future.
        var difference = end - start
        if (useAbsoluteValue)
        {
            difference = abs(difference)
        }

        // Each listed divisor rounds up with ceil: with 60_000, a 61_000 gap gives 1.0167 and
        // returns 2, while exactly 120_000 returns 2. Unit 1 returns the raw gap. Under ceil a
        // negative gap rounds toward zero, so -61_000 gives -1.
        return when (unit)
        {
            1L -> difference
            1_000L -> ceil(difference.toDouble() / unit).toLong()
            60_000L -> ceil(difference.toDouble() / unit).toLong()
            3_600_000L -> ceil(difference.toDouble() / unit).toLong()
            86_400_000L -> ceil(difference.toDouble() / unit).toLong()
            604_800_000L -> ceil(difference.toDouble() / unit).toLong()
            2_628_288_000L -> ceil(difference.toDouble() / unit).toLong()
            31_536_000_000L -> ceil(difference.toDouble() / unit).toLong()
            else ->
            {
                // Any divisor not listed is logged through Timber and returns 0 instead of
                // throwing, so a caller with an unlisted unit just sees zero.
                Timber.e("Unsupported Time Unit: $unit")
                0
            }
        }
    }

    /**
     * Formats [iso8601] relative to [endTime]. Differences smaller than [minimumAbsoluteDelta]
     * are treated as [minimumAbsoluteDelta].
     */
    @JvmOverloads
    @JvmStatic
    fun formatRelative(
        iso8601: String,
        format: Relative = Relative.Short,
        endTime: Long = TimeKeeper.getLocalTimeSeconds() * 1000,
        minimumAbsoluteDelta: Long = 0,
        context: Context
    ): String
    {
        // startTime is compared with endTime in milliseconds; endTime's default turns TimeKeeper's
        // seconds into milliseconds.
        val startTime = TimeKeeper.parseISO8601(iso8601, true).time
        // Unit 1 with the absolute flag off keeps the raw signed millisecond gap used for bucket
        // choice and direction.
        var delta = epochTimeDifference(1L, startTime, endTime, false)
        // Clamping raises the size but keeps the sign: with minimumAbsoluteDelta 60_000, a delta
        // of -10_000 becomes -60_000, worded as about a minute ahead. A zero delta is not
        // negative, so with a positive minimum it turns positive and counts as past; with minimum
        // 0 it stays 0 and counts as future.
        if (abs(delta) < minimumAbsoluteDelta)
        {
            delta = if (delta < 0) (-1 * minimumAbsoluteDelta) else minimumAbsoluteDelta
        }

        // A start before the end time (a positive delta) lies in the past.
        val isPast = delta > 0
        // Branches are tried in order, so each bucket runs from the previous bound to its own:
        // under 45 s, 90 s, 45 min, 90 min, 22 h, 36 h, 6 days, 8 days, 25 days, 60 days, 365
        // days, then everything larger.
        return when
        {
            // Below 45_000 ms both directions get a fixed approximate-minute string with no count.
            abs(delta) < 45_000L -> context.resolveString(
                when (format)
                {
                    Relative.Short -> if (isPast) R.string.relative_time_approximate_minute_past_short else R.string.relative_time_approximate_minute_future_short
                    Relative.Long -> if (isPast) R.string.relative_time_approximate_minute_past_long else R.string.relative_time_approximate_minute_future_long
                }
            )

            abs(delta) < 90_000L -> context.resolveString(
                when (format)
                {
                    Relative.Short -> if (isPast) R.string.relative_time_about_minute_past_short else R.string.relative_time_about_minute_future_short
                    Relative.Long -> if (isPast) R.string.relative_time_about_minute_past_long else R.string.relative_time_about_minute_future_long
                }
            )

            // The count comes from a new epochTimeDifference call with the absolute default, so it
            // is unsigned, rounded up and taken from the unclamped start and end: a 100_000 gap
            // lands here and shows 2.
            abs(delta) < 2_700_000L -> context.resolveString(
                when (format)
                {
                    Relative.Short -> if (isPast) R.string.relative_time_mins_past_short else R.string.relative_time_mins_future_short
                    Relative.Long -> if (isPast) R.string.relative_time_mins_past_long else R.string.relative_time_mins_future_long
                },
                epochTimeDifference(60_000L, startTime, endTime)
            )

            abs(delta) < 5_400_000L -> context.resolveString(
                when (format)
                {
                    Relative.Short -> if (isPast) R.string.relative_time_about_hour_past_short else R.string.relative_time_about_hour_future_short
                    Relative.Long -> if (isPast) R.string.relative_time_about_hour_past_long else R.string.relative_time_about_hour_future_long
                }
            )

            // Hours round up the same way: a gap of 9_000_000 ms, two and a half hours, shows 3.
            abs(delta) < 79_200_000L -> context.resolveString(
                when (format)
                {
                    Relative.Short -> if (isPast) R.string.relative_time_hours_past_short else R.string.relative_time_hours_future_short
                    Relative.Long -> if (isPast) R.string.relative_time_hours_past_long else R.string.relative_time_hours_future_long
                },
                epochTimeDifference(3_600_000L, startTime, endTime)
            )

            abs(delta) < 129_600_000L -> context.resolveString(
                when (format)
                {
                    Relative.Short -> if (isPast) R.string.relative_time_about_day_past_short else R.string.relative_time_about_day_future_short
                    Relative.Long -> if (isPast) R.string.relative_time_about_day_past_long else R.string.relative_time_about_day_future_long
                }
            )

            // Days cover 36 h up to 6 days; a 144_000_000 gap gives 1.67 and shows 2.
            abs(delta) < 518_400_000L -> context.resolveString(
                when (format)
                {
                    Relative.Short -> if (isPast) R.string.relative_time_days_past_short else R.string.relative_time_days_future_short
                    Relative.Long -> if (isPast) R.string.relative_time_days_past_long else R.string.relative_time_days_future_long
                },
                epochTimeDifference(86_400_000L, startTime, endTime)
            )

            // From this bucket on, a past time is shown as a date through formatStandard with the
            // same iso8601 string, while a future time keeps relative wording.
            abs(delta) < 691_200_000L -> when (format)
            {
                Relative.Short -> if (isPast) formatStandard(iso8601, Standard.TinyDate, context) else MNString.fromStringRes(
                    R.string.relative_time_about_week_future_short
                ).get(context)

                Relative.Long -> if (isPast) formatStandard(iso8601, Standard.TinyDate, context) else MNString.fromStringRes(
                    R.string.relative_time_about_week_future_long
                ).get(context)
            }

            // Week counts divide by 604_800_000 and round up, so 20 days ahead, 1_728_000_000 ms,
            // shows 3.
            abs(delta) < 2_160_000_000L -> when (format)
            {
                Relative.Short -> if (isPast) formatStandard(iso8601, Standard.TinyDate, context) else MNString.fromStringRes(
                    R.string.relative_time_weeks_future_short, epochTimeDifference(604_800_000L, startTime, endTime)
                ).get(context)

                Relative.Long -> if (isPast) formatStandard(iso8601, Standard.TinyDate, context) else MNString.fromStringRes(
                    R.string.relative_time_weeks_future_long, epochTimeDifference(604_800_000L, startTime, endTime)
                ).get(context)
            }

            abs(delta) < 5_184_000_000L -> when (format)
            {
                Relative.Short -> if (isPast) formatStandard(iso8601, Standard.TinyDate, context) else MNString.fromStringRes(
                    R.string.relative_time_about_month_future_short
                ).get(context)

                Relative.Long -> if (isPast) formatStandard(iso8601, Standard.TinyDate, context) else MNString.fromStringRes(
                    R.string.relative_time_about_month_future_long
                ).get(context)
            }

            // Past times switch here from TinyDate to ShortDate, which adds the year; future
            // counts divide by 2_628_288_000 and round up, so 100 days ahead gives 3.29 and shows
            // 4.
            abs(delta) < 31_536_000_000L -> when (format)
            {
                Relative.Short -> if (isPast) formatStandard(iso8601, Standard.ShortDate, context) else MNString.fromStringRes(
                    R.string.relative_time_months_future_short, epochTimeDifference(2_628_288_000L, startTime, endTime)
                ).get(context)

                Relative.Long -> if (isPast) formatStandard(iso8601, Standard.ShortDate, context) else MNString.fromStringRes(
                    R.string.relative_time_months_future_long, epochTimeDifference(2_628_288_000L, startTime, endTime)
                ).get(context)
            }

            // Relative.Long returns a ShortDate here for past and future alike, while
            // Relative.Short still gives a count for the future.
            abs(delta) >= 31_536_000_000L -> when (format)
            {
                Relative.Short -> if (isPast) formatStandard(iso8601, Standard.ShortDate, context) else MNString.fromStringRes(
                    R.string.relative_time_about_year_future_short, epochTimeDifference(31_536_000_000L, startTime, endTime)
                ).get(context)

                Relative.Long -> formatStandard(iso8601, Standard.ShortDate, context)
            }

            else -> ""
        }
    }

    @JvmOverloads
    @JvmStatic
    fun formatSmart(
        iso8601: String,
        format: Smart = Smart.MediumDate,
        context: Context
    ): String
    {
        // The parsed value carries the system default zone into the overload that does the
        // formatting.
        val datetime = iso8601.parseAsISO8601(ZoneId.systemDefault())
        return formatSmart(datetime, format, context)
    }

    @JvmOverloads
    @JvmStatic
    fun formatStandard(
        iso8601: String,
        format: Standard = Standard.MediumDate,
        context: Context
    ): String
    {
        val datetime = iso8601.parseAsISO8601(ZoneId.systemDefault())
        return formatStandard(datetime, format, context)
    }

    // Each Smart style tests today first, then tomorrow, before any pattern. ShortDate never shows
    // a year, while MediumDate and LongDate add the year only when the value is outside the
    // current year.
    @JvmOverloads
    @JvmStatic
    fun formatSmart(
        datetime: ZonedDateTime,
        format: Smart = Smart.MediumDate,
        context: Context
    ): String =
        when (format)
        {
            Smart.ShortDate -> when
            {
                datetime.isToday() -> MNString.fromStringRes(
                    R.string.format_date_today
                ).get(context)

                datetime.isTomorrow() -> MNString.fromStringRes(
                    R.string.format_date_tomorrow
                ).get(context)

                else -> datetime.format(
                    Localizable.MONTH_DAY.getNewFormat(context)
                )
            }

            Smart.MediumDate -> when
            {
                datetime.isToday() -> MNString.fromStringRes(
                    R.string.format_date_today
                ).get(context)

                datetime.isTomorrow() -> MNString.fromStringRes(
                    R.string.format_date_tomorrow
                ).get(context)

                datetime.isCurrentYear() -> datetime.format(
                    Localizable.WEEK_MONTH_DAY.getNewFormat(context)
                )

                else -> datetime.format(
                    Localizable.WEEK_MONTH_DAY_YEAR.getNewFormat(context)
                )
            }

            Smart.LongDate -> when
            {
                // LongDate passes both the day word and a long month-day into
                // format_date_today_on; tomorrow reuses the same resource with only the first
                // argument changed.
                datetime.isToday() -> MNString.fromStringRes(
                    R.string.format_date_today_on,
                    MNString.fromStringRes(R.string.format_date_today),
                    datetime.format(Localizable.LONG_MONTH_DAY.getNewFormat(context))
                ).get(context)

                datetime.isTomorrow() -> MNString.fromStringRes(
                    R.string.format_date_today_on,
                    MNString.fromStringRes(R.string.format_date_tomorrow),
                    datetime.format(Localizable.LONG_MONTH_DAY.getNewFormat(context))
                ).get(context)

                datetime.isCurrentYear() -> datetime.format(
                    Localizable.WEEK_LONG_MONTH_DAY.getNewFormat(context)
                )

                else -> datetime.format(
                    Localizable.WEEK_LONG_MONTH_DAY_YEAR.getNewFormat(context)
                )
            }
        }

    // Time styles build text from the fixed 12-hour and AM/PM patterns through string resources;
    // each date style maps to exactly one Localizable pattern.
    @JvmOverloads
    @JvmStatic
    fun formatStandard(
        datetime: ZonedDateTime,
        format: Standard = Standard.MediumDate,
        context: Context
    ): String =
        when (format)
        {
            // Here the whole resolved string is lowercased, whereas TimeWithTimeZone lowercases
            // only the AM/PM part so the zone text keeps its case.
            Standard.Time -> MNString.fromStringRes(
                R.string.format_time,
                datetime.format(TIME_12.newFormat),
                datetime.format(AM_PM.newFormat)

            ).get(context).lowercase()

            Standard.TimeWithTimeZone -> MNString.fromStringRes(
                R.string.format_time_with_time_zone,
                MNString.fromStringRes(
                    R.string.format_time,
                    datetime.format(TIME_12.newFormat),
                    datetime.format(AM_PM.newFormat).lowercase()
                ),
                minimizeTimeZone(datetime, context)

            ).get(context)

            Standard.TinyDate -> datetime.format(Localizable.MONTH_DAY.getNewFormat(context))
            Standard.ShortDate -> datetime.format(Localizable.MONTH_DAY_YEAR.getNewFormat(context))
            Standard.MediumDate -> datetime.format(Localizable.WEEK_MONTH_DAY_YEAR.getNewFormat(context))
            Standard.LongDate -> datetime.format(Localizable.WEEK_LONG_MONTH_DAY_YEAR.getNewFormat(context))
        }

    @JvmStatic
    fun convertTwoDigitYearToFourDigitYear(year: Int): Int
    {
        // Years from 0 to 99 are taken as 2000 to 2099, so 24 becomes 2024. Years above 99 and
        // negative values are returned unchanged.
        return if (year in 0..99) year + 2000 else year
    }

    @JvmStatic
    fun is24hFormat(context: Context): Boolean
    {
        return DateFormat.is24HourFormat(context)
    }

    // Built anew on each read from LocalDate.now(), which uses the device clock and default zone,
    // not the server time that localDateTime uses.
    val ISO8601Date: String
        get()
        {
            val formatted = LocalDate
                .now()
                .format(
                    DateTimeFormatter
                        .ofPattern(ISO_8601_DATE_ONLY.pattern)
                )

            return formatted
        }

    // Recomputed on every read, so two reads can differ, and the zone is whatever the system
    // default is at that moment.
    val localDateTime: ZonedDateTime
        get()
        {
            val time = ZonedDateTime.ofInstant(
                // This is used in conjuncture with the TimeKeeper to ensure "currentime,"
                // as we see it, is the same as the server time.
                Instant.ofEpochMilli(TimeKeeper.getInstance().getServerTimeMillis()),
                ZoneId.systemDefault()
            )

            return time
        }

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("localDateTimeValue")
    fun getLocalDateTime(): ZonedDateTime = localDateTime

    // Holds the same server-time instant as localDateTime, placed in TimeKeeper.UTC_ZONE_ID
    // instead of the system zone.
    val UTCDateTime: ZonedDateTime
        get()
        {
            val time = ZonedDateTime.from(
                // This is used in conjuncture with the TimeKeeper to ensure "currentime,"
                // as we see it, is the same as the server time.
                Instant
                    .ofEpochMilli(TimeKeeper.getInstance().getServerTimeMillis())
                    .atZone(TimeKeeper.UTC_ZONE_ID)
            )

            return time
        }

    /**
     * If the formatted time zone begins with the GMT zone id, replaces it with a string-resource-defined
     * pattern listing out the time zone offset for optimizing the UI. ZoneId formatter codes and their
     * result examples can be found here:
     * https://developer.android.com/reference/java/time/format/DateTimeFormatter
     */
    fun minimizeTimeZone(datetime: ZonedDateTime, context: Context): String =
        datetime.format(TIME_ZONE.newFormat).let { formatted ->

            if (formatted.startsWith(MNString.fromStringRes(R.string.zone_id_gmt).get(context), true))
            {
                // Only zone text starting with the GMT resource, compared ignoring case, is
                // rewritten; other text is returned as formatted. The offset minutes keep their
                // sign, while hours and remainder use the absolute value: minus 5 h 30 min gives
                // minutes -330, hours 5, remainder 30.
                val minutes = datetime.offset.totalSeconds / 60
                val hours = abs(minutes) / 60

                val remainderMinutes = abs(minutes) % 60
                // The sign goes only into this outer resource. A whole-hour offset passes just the
                // hour digits, so plus 2 h gives "2" wrapped in the blank resource, while a
                // partial hour goes through format_minute_offset with hours and minutes.
                val formattedMinuteOffset = MNString.fromStringRes(
                    if (minutes < 0) R.string.format_negative
                    else R.string.format_blank,
                    if (remainderMinutes > 0) MNString.fromStringRes(
                        R.string.format_minute_offset,
                        hours,
                        remainderMinutes
                    )
                    else hours.toString()
                )

                // The signed offset text is wrapped in offset_format and resolved with the
                // caller's context.
                MNString.fromStringRes(
                    R.string.offset_format,
                    formattedMinuteOffset
                ).get(context)
            }
            else
                formatted
        }
}
