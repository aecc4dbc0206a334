package com.syrino.android.features.gamification.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.gamification.data.StreakDayData
import com.syrino.android.features.gamification.models.StreaksComponentModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

/** One-letter labels of the days of the week, Monday first, in the device's language. */
@JvmField
val items: List<String> = DayOfWeek.values().map { it.getDisplayName(TextStyle.NARROW, Locale.getDefault()) }

/** A sample week (every other day credited) for design previews. */
@JvmField
val streakList: List<StreakDayData> = (6 downTo 0).map { back ->
    StreakDayData().apply {
        date = LocalDate.now().minusDays(back.toLong()).toString()
        credited = back % 2 == 0
    }
}

/**
 * A member's streak: its length and a row of days, credited ones filled. The days fade in one
 * after another unless [isLoading]; tapping the block runs [onClick].
 */
@Composable
fun StreaksComponent(model: StreaksComponentModel, isLoading: Boolean = false, onClick: () -> Unit = {}) {
    Column(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
    ) {
        TextComponent(
            TextModel(MNString.fromStringRes(R.string.streak_days, model.currentStreakDays)),
            MNTheme.typography.heading5,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            model.days.forEachIndexed { index, day ->
                var shown by remember(day) { mutableStateOf(false) }
                LaunchedEffect(day, isLoading) { shown = !isLoading }
                AnimatedVisibility(visible = shown, enter = fadeIn()) {
                    StreakDayItem(day, dayLabel(day, index))
                }
            }
        }
    }
}

/** A streak day with its label under it. */
@Composable
fun StreakDayItem(day: StreakDayData, label: String = "") {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
    ) {
        StreakDayComponent(day, label)
        if (label.isNotEmpty()) {
            TextComponent(
                TextModel(MNString.fromString(label), textColor = MNTheme.colors.textSecondary),
                MNTheme.typography.labelSmall,
            )
        }
    }
}

/** The day's dot: filled when the day was credited; [label] is read out for it. */
@Composable
fun StreakDayComponent(day: StreakDayData, label: String = "") {
    val colors = MNTheme.colors
    Box(
        modifier = Modifier
            .size(24.dp)
            .semantics {
                testTag = if (day.credited) "Streak Day Credited" else "Streak Day Uncredited"
                if (label.isNotEmpty()) contentDescription = label
            }
            .let { if (day.credited) it.background(colors.fillSuccess, CircleShape) else it.border(2.dp, colors.fillSelected, CircleShape) },
    )
}

/** The weekday letter of the day's date; the position in the week when the date is unreadable. */
private fun dayLabel(day: StreakDayData, index: Int): String =
    runCatching { LocalDate.parse(day.date.take(10)).dayOfWeek.getDisplayName(TextStyle.NARROW, Locale.getDefault()) }
        .getOrElse { items[index % items.size] }
