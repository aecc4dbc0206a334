/*
 * Row content with one fixed text at 24 sp, cut to a single line that ends in an ellipsis when too
 * long.
 */
package app.title.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

object TitleRowLambda11 {
    @Composable
    operator fun RowScope.invoke() {
        Text(text = "dnfrujgfg rgjuyherguyer", fontSize = 24.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}
