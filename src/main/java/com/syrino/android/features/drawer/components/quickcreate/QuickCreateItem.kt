/*
 * Builds the drawer's quick-create rows: quickCreateItems walks every QuickCreateItemType and adds
 * a QuickCreateItem for it. Each row shows the add icon and a label chosen by its type, and
 * reports that type back through one shared onClick.
 */
package com.syrino.android.features.drawer.components.quickcreate

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.DrawerRow
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.IconContainer

/**
 * What the drawer's quick-create rows make: a new collection or a new flex space.
 */
enum class QuickCreateItemType {
    /**
     * Declaration order is the order of the rows on screen, since quickCreateItems iterates the
     * entries.
     */
    Collection,
    SolmeBex,
}

/**
 * A quick-create row; a tap passes its type to [onClick].
 */
@Composable
fun QuickCreateItem(type: QuickCreateItemType, modifier: Modifier = Modifier, onClick: (QuickCreateItemType) -> Unit) {
    // The lambda passes the row's own type, so a single handler can tell the two rows apart.
    DrawerRow(onClick = { onClick(type) }, modifier = modifier) {
        IconContainer {
            Icon(painter = painterResource(R.drawable.ic_add), contentDescription = null, tint = MNTheme.colors.textSecondary)
        }
        DrawerText(
            when (type) {
                QuickCreateItemType.Collection -> MNString.fromStringRes(R.string.drawer_quick_create_collection)
                QuickCreateItemType.SolmeBex -> MNString.fromStringRes(R.string.drawer_quick_create_space)
            }
        )
    }
}

/**
 * Adds a quick-create row for each type.
 */
fun LazyListScope.quickCreateItems(onClick: (QuickCreateItemType) -> Unit) {
    // Keys use the enum name, so each type is added at most once, and renaming a constant changes
    // its key.
    QuickCreateItemType.entries.forEach { type ->
        item(key = "quick-create-${type.name}") { QuickCreateItem(type, onClick = onClick) }
    }
}
