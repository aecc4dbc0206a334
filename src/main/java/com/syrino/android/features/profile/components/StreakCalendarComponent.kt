package com.syrino.android.features.profile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.DayData
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.profile.data.StreakData
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.util.Locale

/**
 * The streak calendar: one column per week, newest on the right, each day a dot that is filled
 * when it belongs to a streak. Tapping the calendar runs [onClick].
 */
@Composable
fun StreakCalendarComponent(
    model: StreakCalendarModel,
    lazyListState: LazyListState = rememberLazyListState(),
    onClick: () -> Unit = {},
) {
    LazyRow(
        state = lazyListState,
        reverseLayout = true,
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
        modifier = Modifier.clickable(onClick = onClick)
    ) {
        items(model.columns, key = { it.toLocalDate().toString() }) { columnEnd ->
            StreakCalendarComponent(columnEnd, model.daysOf(columnEnd))
        }
    }
}

/**
 * One column of the calendar, ending on [columnEnd]: the month's short name where a month starts
 * in it, then its [days].
 */
@Composable
internal fun StreakCalendarComponent(columnEnd: ZonedDateTime, days: List<DayData> = emptyList()) {
    Column(
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing025),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val label = if (days.any { it.newMonth }) {
            columnEnd.month.getDisplayName(TextStyle.SHORT, Locale.getDefault())
        } else {
            ""
        }
        TextComponent(
            TextModel(label.toMNString(), textColor = MNTheme.colors.textTertiary),
            MNTheme.typography.labelSmall
        )
        days.forEach { StreakCalendarDay(it) }
    }
}

/** One day of the calendar: a dot, filled when the day is part of a streak. */
@Composable
internal fun StreakCalendarDay(day: DayData) {
    Box(
        Modifier
            .size(DAY_SIZE)
            .clip(CircleShape)
            .background(if (day.isCredited) MNTheme.colors.fillSelected else MNTheme.colors.fillSecondary)
    )
}

private val DAY_SIZE = 12.dp

/** Preview of a calendar with no streak. */
@Composable
fun StreakCalendarComponentPreview() {
    StreakCalendarComponent(StreakCalendarModel(8))
}

/** Preview of a calendar with one streak. */
@Composable
fun StreakCalendarPreview() {
    val streak = StreakData().apply {
        id = 1
        startedAt = ZonedDateTime.now().minusDays(10).toString()
    }
    StreakCalendarComponent(StreakCalendarModel(8, streaks = listOf(streak)))
}
