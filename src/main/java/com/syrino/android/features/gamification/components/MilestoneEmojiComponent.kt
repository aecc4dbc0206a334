/*
 * Draws one streak milestone as a centered column. The emoji sits on top, and the streak length
 * that earns it sits below in small secondary text.
 */
package com.syrino.android.features.gamification.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.gamification.models.MilestoneEmojiComponentModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/** A streak milestone: its emoji over the number of days it takes. */
@Composable
fun MilestoneEmojiComponent(model: MilestoneEmojiComponentModel) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
    ) {
        TextComponent(TextModel(MNString.fromString(model.emoji)), MNTheme.typography.heading3)
        // The day count fills the streak_days string, the same resource StreaksComponent uses for
        // a member's current streak length.
        TextComponent(
            TextModel(MNString.fromStringRes(R.string.streak_days, model.day), textColor = MNTheme.colors.textSecondary),
            MNTheme.typography.labelSmall,
        )
    }
}
