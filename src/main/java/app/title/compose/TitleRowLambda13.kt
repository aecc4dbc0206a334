/*
 * Row content holding a nested row, start-aligned and vertically centred, with one button labelled
 * by TitleRowLambda12.
 */
package app.title.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

object TitleRowLambda13 {
    @Composable
    operator fun RowScope.invoke() {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // Button content runs in a RowScope, which lets TitleRowLambda12's RowScope extension
            // be invoked through with.
            Button(onClick = {
            }) { with(TitleRowLambda12) { invoke() } }
        }
    }
}
