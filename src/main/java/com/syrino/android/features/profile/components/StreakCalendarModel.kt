package com.syrino.android.features.profile.components

import app.dispatch.DeferredFactory
import app.ui.DayData
import com.syrino.android.extensions.parseAsISO8601
import com.syrino.android.features.profile.data.StreakData
import java.time.DayOfWeek
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters

/**
 * The member's daily-visit calendar: [weekCount] weeks back from the week of [startOfLastWeek],
 * with the days covered by one of [streaks] marked. Weeks run Sunday to Saturday.
 */
class StreakCalendarModel(
    val weekCount: Int,
    val startOfLastWeek: ZonedDateTime = ZonedDateTime.now(),
    val streaks: List<StreakData> = emptyList(),
) {
    /**
     * The calendar's columns, newest first: the end of each week, and the last day of a month
     * where a week starts in it and ends in the next.
     */
    @Suppress("UNCHECKED_CAST")
    val columns: List<ZonedDateTime> by lazy { DeferredFactory(this, 8).invoke() as List<ZonedDateTime> }

    fun getStartOfWeek(date: ZonedDateTime): ZonedDateTime =
        date.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).truncatedTo(ChronoUnit.DAYS)

    fun getEndOfWeek(date: ZonedDateTime): ZonedDateTime =
        date.with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY)).truncatedTo(ChronoUnit.DAYS)

    /** True when [day] falls within a streak; a streak that has not ended runs until today. */
    fun isCredited(day: ZonedDateTime): Boolean = streaks.any { streak ->
        val start = streak.startedAt.parseAsISO8601(day.zone).truncatedTo(ChronoUnit.DAYS)
        val end = if (streak.endedAt.isBlank()) ZonedDateTime.now(day.zone) else streak.endedAt.parseAsISO8601(day.zone)
        !day.isBefore(start) && !day.isAfter(end)
    }

    /**
     * The days of the week column ending on [weekEnd]; a column ending on a month's last day holds
     * only that month's days.
     */
    internal fun daysOf(weekEnd: ZonedDateTime): List<DayData> {
        val weekStart = getStartOfWeek(weekEnd)
        val monthStart = weekEnd.withDayOfMonth(1).truncatedTo(ChronoUnit.DAYS)
        val start = if (weekStart.isBefore(monthStart)) monthStart else weekStart
        return generateSequence(start) { it.plusDays(1) }
            .takeWhile { !it.isAfter(weekEnd) }
            .map { day -> DayData(day, day.dayOfMonth == 1, isCredited(day)) }
            .toList()
    }
}
