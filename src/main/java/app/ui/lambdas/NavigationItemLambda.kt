@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalMaterial3Api::class)

package app.ui.lambdas

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.NavigationItemLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import app.compose.util.runComposable

/** Recomposition lambda that calls NavigationItemLayout again with its captured arguments. */
class NavigationItemLambda(
    val interactionSource: InteractionSource,
    val color: Color,
    val shape: Shape,
    val icon: @Composable () -> Unit,
    val iconFlags: Int,
    val label: @Composable () -> Unit,
    val onClick: () -> Unit,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val iconSize: Dp,
    val labelSpacing: Dp,
    val elevation: Dp,
    val changedFlags: Int,
    val changedFlags1: Int
): (Composer, Int) -> Unit {
    /**
     * The changed value passed in is ignored; the layout is called again with the captured
     * arguments, run through runComposable on the given composer.
     */
    override fun invoke(composer: Composer, changed: Int) = composer.runComposable {
        NavigationItemLayout(
            interactionSource,
            color,
            shape,
            icon,
            iconFlags,
            label,
            onClick,
            horizontalPadding,
            verticalPadding,
            iconSize,
            labelSpacing,
            elevation
        )
    }
}
