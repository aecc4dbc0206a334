package drawer.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.syrino.android.app.component.button.ButtonRowComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING

/**
 * Returns a lazy-list item composable rendering a single quick-link row.
 */
internal fun QuickLinkItem(
    modifier: Modifier,
    onClick: () -> Unit,
    label: MNString,
): @Composable LazyItemScope.() -> Unit = {
    val onItemClick = remember(onClick) { { onClick() } }
    ButtonRowComponent(
        onClick = onItemClick,
        modifier = modifier
            .padding(start = DRAWER_CONTENT_START_PADDING)
            .fillMaxWidth(),
        content = DrawerQuickLinkLabel(label),
    )
}
