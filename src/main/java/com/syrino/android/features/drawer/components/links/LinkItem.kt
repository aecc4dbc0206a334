package com.syrino.android.features.drawer.components.links

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.DrawerRow
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.IconContainer

/**
 * A custom link of the network listed in the drawer: its title, and what a tap does (open it).
 */
data class LinkItemState(
    val id: Long,
    val name: MNString,
    val onClick: () -> Unit,
)

/**
 * Adds one row per custom link, each with the link icon; [modifier] goes on every row.
 */
fun LazyListScope.linkItems(links: List<LinkItemState>, modifier: Modifier = Modifier) {
    links.forEach { link ->
        item(key = "link-${link.id}") {
            DrawerRow(onClick = link.onClick, modifier = modifier) {
                IconContainer {
                    Icon(painter = painterResource(R.drawable.ic_link), contentDescription = null, tint = MNTheme.colors.textSecondary)
                }
                DrawerText(text = link.name)
            }
        }
    }
}

@Preview
@Composable
fun LinkItemPreview() {
    LazyColumn {
        linkItems(listOf(LinkItemState(1, MNString.fromString("Handbook")) {}))
    }
}
