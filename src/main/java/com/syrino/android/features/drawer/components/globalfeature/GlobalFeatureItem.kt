/*
 * Turns the network's global features into drawer rows: globalFeatureItems adds one lazy-list item
 * per GlobalFeatureState, each drawn by GlobalFeatureRow through the shared DrawerRow,
 * IconContainer and DrawerText. Only selection sets the label's colour and weight, since these
 * rows carry no activity indicator. Two previews show a list with one selected feature and an
 * empty list.
 */
package com.syrino.android.features.drawer.components.globalfeature

import androidx.annotation.DrawableRes
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.DrawerRow
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.IconContainer
import com.syrino.android.features.drawer.components.getTextColorAndWeight

/**
 * A network-wide feature listed at the top of the drawer (members, events, courses...): its name,
 * icon, whether it is shown now, and what a tap does.
 */
data class GlobalFeatureState(
    val id: Long,
    val name: MNString,
    @DrawableRes val iconRes: Int,
    val isSelected: Boolean,
    val onClick: () -> Unit,
)

/**
 * Adds one row per global feature.
 */
fun LazyListScope.globalFeatureItems(features: List<GlobalFeatureState>) {
    /**
     * Keys come from the feature id, so ids must be unique within the list; two features with the
     * same id would give the lazy list duplicate keys, which it rejects.
     */
    features.forEach { feature ->
        item(key = "feature-${feature.id}") { GlobalFeatureRow(feature) }
    }
}

@Composable
private fun GlobalFeatureRow(feature: GlobalFeatureState) {
    DrawerRow(onClick = feature.onClick) {
        IconContainer {
            Icon(painter = painterResource(feature.iconRes), contentDescription = null, tint = MNTheme.colors.textSecondary)
        }
        // Activity is passed as false, so an unselected feature is always regular primary text and
        // a selected one is bold in the link colour.
        val (textColor, textWeight) = getTextColorAndWeight(feature.isSelected, false)
        DrawerText(text = feature.name, textColor = textColor, weight = textWeight)
    }
}

@Preview
@Composable
fun GlobalFeatureItemPreview() {
    LazyColumn {
        globalFeatureItems(
            listOf(
                GlobalFeatureState(1, MNString.fromString("Members"), R.drawable.ic_group_add, isSelected = true) {},
                GlobalFeatureState(2, MNString.fromString("Events"), R.drawable.ic_calendar, isSelected = false) {},
            )
        )
    }
}

@Preview
@Composable
fun EmptyGlobalFeatureItemPreview() {
    // With an empty list no item is added and the column stays empty.
    LazyColumn { globalFeatureItems(emptyList()) }
}
