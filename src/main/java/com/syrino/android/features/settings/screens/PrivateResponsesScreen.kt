/*
 * Draws the private custom fields as a paged vertical list, one clickable row per field.
 * PrivateResponsesScreen turns customFields.items into keyed list items. It wraps each item in a
 * Column that gets a background when it is the highlighted scroll target. privateResponseItem
 * draws the row and reports taps through onEdit. The top-level pageableModel getter builds a new
 * model for the current user on every read.
 */
package com.syrino.android.features.settings.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.User
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The model of the member's private custom fields shown by the previews.
 */
val pageableModel: CustomFieldsPageableModel
    get() = CustomFieldsPageableModel(User.current().id, false, CustomFieldVisiblityType.PRIVATE, false)

/**
 * The member's private responses: each private custom field with its answer, page by page; a
 * tap edits the answer. The field being scrolled to is highlighted.
 */
@Composable
fun PrivateResponsesScreen(
    lazyListState: LazyListState,
    galteTroModel: GalteTroModel<Long, CustomField>,
    customFields: CustomFieldsPageableModel,
    onEdit: (CustomField) -> Unit,
    scrollTargetState: CustomFieldScrollTargetState? = null,
) {
    // Both the component key and each item key use the field id, so rows keep their identity when
    // fields are added or reordered; the header is empty.
    VerticalGalteTroComponent(
        model = galteTroModel,
        key = { it.id },
        modifier = Modifier.fillMaxSize(),
        header = {},
        content = {
            customFields.items.forEach { field ->
                item(key = field.id) {
                    // Only the HIGHLIGHTED state whose id matches this field marks the row. A null
                    // state or any other state leaves every row plain. The is-check smart-casts
                    // the state, so customFieldId can be read.
                    val highlighted = scrollTargetState is CustomFieldScrollTargetState.HIGHLIGHTED &&
                        scrollTargetState.customFieldId == field.id
                    // Unhighlighted rows get the plain Modifier, so the highlight adds only a
                    // background and never changes layout.
                    Column(
                        modifier = if (highlighted) Modifier.background(MNTheme.colors.fillSecondary) else Modifier
                    ) {
                        privateResponseItem(field, onEdit)
                    }
                }
            }
        },
        listState = lazyListState,
    )
}

/**
 * One private custom field: its title, then the member's answer (or the field's placeholder).
 */
@Composable
fun privateResponseItem(field: CustomField, onEdit: (CustomField) -> Unit) {
    // clickable comes before padding, so the padded area is part of the tap target.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onEdit(field) }
            .padding(MNTheme.spaces.spacing200)
    ) {
        TextComponent(TextModel(text = MNString.fromString(field.title), textColor = MNTheme.colors.textPrimary), MNTheme.typography.labelMediumBold)
        // ifBlank treats empty and whitespace-only answers alike: an answer of "  " shows the
        // field's placeholder instead.
        val answer = field.textAnswer.ifBlank { field.placeholder }
        // The colour uses the same blank check as the text: a placeholder is drawn in the tertiary
        // colour and a real answer in the secondary one.
        TextComponent(
            TextModel(
                text = MNString.fromString(answer),
                textColor = if (field.textAnswer.isBlank()) MNTheme.colors.textTertiary else MNTheme.colors.textSecondary,
            ),
            MNTheme.typography.body,
        )
    }
}
