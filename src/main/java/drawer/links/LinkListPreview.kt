/*
 * Shows links in a lazily composed column that fills the available space on the theme's fill
 * color, with one LinkItem per LinkModel. An empty list draws only the background.
 */
package drawer.links

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

@Composable
fun LinkItemPreview(items: List<LinkModel>) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MNTheme.colors.fill),
        content = {
            items(items) { link -> LinkItem(link) }
        }
    )
}
