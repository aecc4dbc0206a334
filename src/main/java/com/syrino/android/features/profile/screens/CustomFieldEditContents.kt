package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize

/**
 * The editing parts of a custom field on the profile edit form: the picked segments as chips
 * (a tap opens the field's editor), and the edit / delete buttons under an answer.
 */

/** One picked segment of a dropdown field; a tap opens the field's editor. */
@Composable
fun CustomFieldSegmentChip(segment: Segment, field: CustomField, userState: UserState.Success) {
    ChipComponent(
        ChipModel(size = ChipSize.Large, title = segment.title.toMNString()),
        onClick = remember(userState, field) { CustomFieldEditAction(userState, field, 0).let { action -> { action.invoke(); Unit } } },
    )
}

/** Edit, and delete while the field has an answer (text or picked segments). */
@Composable
fun CustomFieldEditButtons(field: CustomField, userState: UserState.Success) {
    Row(horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100)) {
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = stringResource(R.string.edit),
                onClick = remember(userState, field) { CustomFieldEditAction(userState, field, 1).let { action -> { action.invoke(); Unit } } },
            ),
            style = SimpleSecondaryButtonStyle(SimpleButtonSize.Small),
        )
        if (field.textAnswer.isNotBlank() || !field.segments?.items.isNullOrEmpty()) {
            SimpleButtonComponent(
                model = SimpleButtonModel(
                    text = stringResource(R.string.delete),
                    onClick = remember(userState, field) { CustomFieldEditAction(userState, field, 2).let { action -> { action.invoke(); Unit } } },
                ),
                style = SimpleTertiaryButtonStyle(SimpleButtonSize.Small),
            )
        }
    }
}

/** A long text field's answer, then its edit buttons. */
@Composable
fun LongTextCustomFieldBody(field: CustomField, userState: UserState.Success) {
    if (field.textAnswer.isNotBlank()) {
        BodyText(field.textAnswer.toMNString(), isExpandable = true)
    }
    CustomFieldEditButtons(field, userState)
}
