/*
 * Row content labelled Subscribe, limited to one ellipsized line. TitleRowLambda13 draws it inside
 * its button.
 */
package app.title.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

object TitleRowLambda12 {
    @Composable
    operator fun RowScope.invoke() {
        Text("Subscribe", overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}
