/*
 * Supplies empty row content, so invoking it adds nothing to the row.
 */
package app.title.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object TitleRowLambda1 {
    @Composable
    operator fun RowScope.invoke() {
    }
}
