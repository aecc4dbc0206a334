package app.graphics

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawContext

/**
 * Ends a transformed drawing block: restores the canvas saved before it and puts back the size
 * the draw context had then.
 */
object ComposeNodeHelper {
    @JvmStatic
    fun restoreSize(drawContext: DrawContext, previousSize: Size) {
        drawContext.canvas.restore()
        drawContext.size = previousSize
    }
}
