/*
 * Draws the location search by handing each regular item of DrilldownSelectionComponent to
 * LocationRow. Each row reads its picked state from the shared DrilldownSelectionModel, and on a
 * tap it changes that state before calling back. The same model is passed to both functions, so
 * the row and the component always see one selection.
 */
package com.syrino.android.features.location.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.LocationData
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel

/**
 * The location search: the search field and the matching places; tapping a place picks it (or
 * un-picks it) and then [onLocationSelected] is told.
 */
@Composable
fun LocationDrilldownScreen(
    model: DrilldownSelectionModel<LocationData>,
    onLocationSelected: () -> Unit,
) {
    DrilldownSelectionComponent(
        model = model,
        drilldownRenderer = { item -> LocationRow(item, model, onLocationSelected) },
    )
}

/** One place: its name, and a check mark while it is picked. */
@Composable
private fun LocationRow(
    item: DrilldownRendererData.RegularItem,
    model: DrilldownSelectionModel<LocationData>,
    onLocationSelected: () -> Unit,
) {
    // Read during composition, so the check mark and the copy passed on a tap both use the state
    // of the last composition.
    val selected = model.isSelected(item.key)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // The item is passed with isSelected set to its state before the tap, not to the
                // state wanted; how the flag is used lies in
                // DrilldownSelectionModel.onItemSelected.
                model.onItemSelected(item.copy(isSelected = selected))
                // Runs after the model has changed, so the view model's selectedLocation already
                // reflects this tap. If the tap leaves nothing picked, onLocationSelected sends
                // nothing.
                onLocationSelected()
            }
            .padding(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing150),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A value that is not LocationData gives an empty label. weight(1f) lets the name fill the
        // width the check mark leaves.
        BasicText(
            text = (item.value as? LocationData)?.location.orEmpty(),
            style = TextStyle(color = MNTheme.colors.textPrimary),
            modifier = Modifier.weight(1f),
        )
        // Unpicked rows add no second text, so their name spans the whole row.
        if (selected) {
            BasicText(text = "\u2713", style = TextStyle(color = MNTheme.colors.textPrimary))
        }
    }
}
