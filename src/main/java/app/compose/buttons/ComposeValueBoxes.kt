package app.compose.buttons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Compose value-class helpers for Java callers: boxing for lambdas that return Object (Function2),
 * and builders whose Kotlin names Java cannot call (box-impl, PaddingValues-YgX7TsA).
 */
object ComposeValueBoxes {
    /** The packed colour [value] as a boxed Color. */
    @JvmStatic
    fun boxColor(value: Long): Any = Color(value.toULong())

    /** [value] dp as a boxed Dp. */
    @JvmStatic
    fun boxDp(value: Float): Any = Dp(value)

    /** Padding of [horizontal] dp left and right and [vertical] dp top and bottom. */
    @JvmStatic
    fun paddingValues(horizontal: Float, vertical: Float): PaddingValues = PaddingValues(Dp(horizontal), Dp(vertical))
}
