package drawer.links

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.DrawerText

/**
 * A link of the links list: its title, and what a tap does.
 */
data class LinkModel(
    val title: MNString,
    val onClick: () -> Unit = {},
)

/**
 * A link row: the title, then the options icon at the end; tagged for UI tests.
 */
@Composable
fun LinkItem(model: LinkModel) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = model.onClick)
            .semantics(properties = LinkNavigationTag)
            .padding(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing150),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        DrawerText(model.title, Modifier.weight(1f))
        Column { LinkIconSlot() }
    }
}
