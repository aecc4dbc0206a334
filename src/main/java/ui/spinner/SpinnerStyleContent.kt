/*
 * Draws one sample cell for a SpinnerStyle. It first maps the style to a fill color. Within the
 * given FlowRowScope, it then renders a weighted, padded row holding a SpinnerComponent for every
 * SpinnerSize, so each spinner is seen on the background it targets.
 */
package ui.spinner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.spinner.SpinnerComponent
import com.syrino.android.ui.compose.components.spinner.SpinnerSize
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun SpinnerStyleContent(style: SpinnerStyle, rowScope: FlowRowScope) {
    // This when has no else branch, so adding a SpinnerStyle entry stops compilation until a fill
    // color is mapped here.
    val backgroundColor = when(style) {
        SpinnerStyle.DEFAULT -> MNTheme.colors.fill
        SpinnerStyle.INVERTED -> MNTheme.colors.fillInverted
        SpinnerStyle.ON_WARNING -> MNTheme.colors.fillWarning
        SpinnerStyle.ON_CAUTION -> MNTheme.colors.fillCaution
        SpinnerStyle.ON_IMAGE -> MNTheme.colors.fillOnImageEmphasis
        SpinnerStyle.ON_BUTTON_THEME -> MNTheme.colors.fillButtonTheme
    }

    // weight is only reachable inside the flow row scope, hence the with on the passed scope.
    with (rowScope) {
        Row(
            modifier = Modifier
                .weight(1f)
                .background(backgroundColor)
                .padding(MNTheme.spaces.spacing200),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Sizes appear left to right in entries order, centered in the cell.
            for(spinnerSize in SpinnerSize.entries) {
                SpinnerComponent(
                    spinnerSize = spinnerSize,
                    style = style
                )
            }
        }
    }
}
