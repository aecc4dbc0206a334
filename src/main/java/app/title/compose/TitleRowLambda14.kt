/*
 * Row content showing one preview icon made from the left chevron drawable.
 */
package app.title.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.ui.compose.components.title.IconForPreview

object TitleRowLambda14 {
    @Composable
    operator fun RowScope.invoke() {
        IconForPreview(R.drawable.ic_chevron_left)
    }
}
