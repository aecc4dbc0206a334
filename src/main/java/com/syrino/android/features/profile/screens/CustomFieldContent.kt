/*
 * Builds a composable lambda that renders one custom field: an optional description, the text
 * answer, and a row of small icon buttons. The expanded flag is remembered per field and shared by
 * two places: the answer reads it to pick its line limit, and the toggle action receives the same
 * state object, so flipping it redraws the answer. The link button always shows, while the text
 * and its read-more button appear only together.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import features.settings.privateresponses.CustomFieldToggleAction
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.compose.components.text.ExpandableTextComponent
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The remember calls run only when the returned lambda is invoked inside a composition; calling
 * this function outside composition just builds the lambda.
 */
fun CustomFieldContent(
    field: CustomField,
    userState: UserState.Success
): @Composable () -> Unit = {
    val answerExpanded = remember(field) { mutableStateOf(false) }
    if (field.description.isNotBlank()) {
        // The smaller spacer and the secondary-colored description are emitted only for a
        // non-blank description, so an empty description leaves no gap.
        VerticalSpacer050()
        TextComponent(
            TextModel(
                field.description.toMNString(),
                textColor = MNTheme.colors.textSecondary
            ),
            MNTheme.typography.bodySmall
        )
    }
    VerticalSpacer100()
    if (field.textAnswer.isNotBlank()) {
        // The third argument is Int.MAX_VALUE once expanded and 6 otherwise, so a collapsed answer
        // is cut at six lines.
        ExpandableTextComponent(
            field.textAnswer,
            MNTheme.typography.body.copyWithColor(MNTheme.colors.textSecondary),
            if (answerExpanded.value) Int.MAX_VALUE else 6
        )
    }
    VerticalSpacer050()
    Row(horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050)) {
        // The click action is keyed on both userState and field, so a new one is built whenever
        // either changes.
        FilledIconButtonComponent(
            FilledIconButtonModel(
                R.drawable.icon_social_link,
                MNString.fromStringRes(R.string.label_link),
                FilledIconButtonSize.Small,
                remember(userState, field) { CustomFieldClickAction(userState, field, 3) }
            )
        )
        // Same check as the answer above, so a toggle never appears without text to expand.
        if (field.textAnswer.isNotBlank()) {
            // The action and the expanded state are both keyed on field alone, so a new field gets
            // a fresh collapsed state and a matching toggle.
            FilledIconButtonComponent(
                FilledIconButtonModel(
                    R.drawable.icon_expand,
                    MNString.fromStringRes(R.string.common_read_more),
                    FilledIconButtonSize.Small,
                    remember(field) { CustomFieldToggleAction(field, answerExpanded, 1) }
                )
            )
        }
    }
}
