package drawer.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.drawer.components.DrawerText

/**
 * Single-quick-link drawer row body: [DrawerText] with a leading 12dp space.
 * Runs in a RowScope provided by [ButtonRowComponent].
 */
internal fun DrawerQuickLinkLabel(label: MNString): @Composable (RowScope.() -> Unit) = {
    DrawerText(
        label,
        Modifier.padding(start = 12.dp),
    )
}
