/*
 * Draws a 20 dp dots icon in the theme's icon color, with an empty content description string and
 * null as the last IconModel argument.
 */
package drawer.links

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

@Composable
fun ColumnScope.LinkIconSlot() {
    // Because this is a ColumnScope extension, it can only be called from inside a Column's
    // content.
    IconComponent(
        IconModel(
            R.drawable.dots_icon,
            MNTheme.colors.icon,
            MNString.EMPTY,
            null
        ),
        Modifier.size(20.dp)
    )
}
