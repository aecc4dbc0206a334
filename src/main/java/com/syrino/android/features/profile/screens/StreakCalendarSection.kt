/*
 * Lays out a person's streak calendar section as a start-aligned column. When the current user's
 * calendar is not public, an info icon and a secondary-coloured note come first. A header titled
 * with the person's streak title always follows, and its body comes from a shared composable
 * lambda given the person and the click callback.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

import app.compose.lambdas.SwitchLambda

@Composable
private fun ColumnScope.StreakCalendarSection(person: Person, onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.Start) {
        // Both conditions must hold, so other people's profiles, and the user's own calendar once
        // it is public, skip the note entirely.
        if (person.isCurrentUser && !person.isStreakCalendarPublicEnabled) {
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                // With Alignment.Top, the icon lines up with the top of the note even when the
                // note spans several lines.
                IconComponent(
                    model = IconModel(
                        resId = R.drawable.ic_infocircleline_24_svg,
                        tint = MNTheme.colors.icon,
                        MNString.EMPTY,
                        null,
                    )
                )

                HorizontalSpacer050()

                TextComponent(
                    model = TextModel(
                        text = MNString.fromStringRes(R.string.profile_streak_calendar_info),
                        textColor = MNTheme.colors.textSecondary,
                    ),
                    style = MNTheme.typography.labelSmall,
                )
            }
        }

        // This spacer is added in every case, so it sits above the header even when no note is
        // shown.
        VerticalSpacer050()

        HeaderText(
            headerText = person.gamificationStreaksTitle,
        ) {
            // Header content comes from the shared composable lambda, case 10
            SwitchLambda(person, onClick, 10).invoke(currentComposer, 0)
        }
    }
}
