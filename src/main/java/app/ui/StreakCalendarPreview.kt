/*
 * Shows an IDE preview of the streak calendar, placing one sample streak in a full-width box on
 * the theme's surface colour.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.profile.components.StreakCalendarComponent
import com.syrino.android.features.profile.components.StreakCalendarModel
import com.syrino.android.features.profile.data.StreakData

// Renders the streak calendar with a single sample streak.
@Preview
@Composable
private fun StreakCalendarPreview() {
    val streakData = StreakData().apply {
        id = 1
        // The start is a fixed UTC timestamp string, so the preview draws the same calendar every
        // time.
        startedAt = "2025-01-25T00:00:00Z"
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MNTheme.colors.surface),
        contentAlignment = Alignment.TopStart,
    ) {
        // The sample streak is passed as the model's only streak.
        StreakCalendarComponent(model = StreakCalendarModel(29, streaks = listOf(streakData)))
    }
}
