/*
 * A row's selection is held by the caller and read through isSelected; the row never changes it
 * itself, and a tap only runs onClick, so the caller must update its own state for the fill to
 * move. The row draws the selected or plain theme fill and reports itself to accessibility as a
 * radio button with that selected state. Two previews follow: one keeps a single selected index in
 * remembered state, so taps move the selection, and one shows fixed selected, unselected and
 * disabled rows.
 */
package com.syrino.android.app.component.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

/**
 * A row that can be selected, such as one option of a list: the selected fill while
 * [isSelected] says so, the plain fill otherwise. A tap runs [onClick] when enabled.
 */
@Composable
fun SelectableButtonRowComponent(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isSelected: () -> Boolean,
    enabled: Boolean = true,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(MNTheme.spaces.spacing100),
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    shape: Shape = RoundedCornerShape(MNTheme.radii.medium),
    semantics: SemanticsPropertyReceiver.() -> Unit = {},
    content: @Composable RowScope.() -> Unit,
) {
    // The lambda is read once so the fill and the selectable state agree; any Compose state it
    // reads makes this row recompose when that state changes.
    val selected = isSelected()
    // Clip comes before the background so the fill keeps the shape, and padding comes last so the
    // padded area is filled and tappable too; when enabled is false, selectable ignores taps.
    Row(
        modifier = modifier
            .clip(shape)
            .background(if (selected) MNTheme.colors.fillSelected else MNTheme.colors.fill, shape)
            .selectable(selected = selected, enabled = enabled, role = Role.RadioButton, onClick = onClick)
            .semantics(properties = semantics)
            .padding(horizontal = MNTheme.spaces.spacing150, vertical = MNTheme.spaces.spacing100),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
        content = content,
    )
}

/** Preview: three options, one selected at a time. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SelectableButtonRowPreview() {
    MNTheme {
        // Index 0 starts selected, and remember keeps the index across recompositions of the
        // preview.
        var selected by remember { mutableIntStateOf(0) }
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(8.dp)) {
            // The list index identifies each option: tapping "Second" sets selected to 1, so only
            // its isSelected returns true and the other two rows show the plain fill.
            listOf("First", "Second", "Third").forEachIndexed { index, label ->
                SelectableButtonRowComponent(onClick = { selected = index }, isSelected = { selected == index }) {
                    Text(label, color = MNTheme.colors.textPrimary)
                }
            }
        }
    }
}

/** Preview: a selected and an unselected row, and a disabled one. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SelectableButtonRowComponentPreview() {
    MNTheme {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(8.dp)) {
            SelectableButtonRowComponent(onClick = {}, isSelected = { true }) { Text("Selected") }
            SelectableButtonRowComponent(onClick = {}, isSelected = { false }) { Text("Not selected") }
            // A disabled row still draws its fill from isSelected, here the plain fill, but
            // selectable ignores its taps.
            SelectableButtonRowComponent(onClick = {}, isSelected = { false }, enabled = false) { Text("Disabled") }
        }
    }
}
