/*
 * Draws one avatar of a stack. The content is clipped to a circle inset by the border width, and
 * then one of two things is drawn. A stacked avatar that is not first gets an oval cleared from
 * its pixels where a neighbour overlaps. Any other avatar gets a border circle painted behind its
 * content.
 */
package avatar.stack.lambdas

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.unit.LayoutDirection

import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackStyle

class AvatarClipContentLambda(
    val style: AvatarStackStyle,
    val isFirst: Boolean,
    val isStacked: Boolean,
    val borderColor: Color?
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        with(scope) {
            // Dp values become pixels. totalSize adds a border on each side, so a 40px diameter
            // with a 2px border gives 44px.
            val size = style.size.diameter.toPx()
            val border = style.size.borderSize.toPx()
            val totalSize = size + 2 * border

            // The content oval fills the inner square from (border, border) to (size+border,
            // size+border), leaving a border-wide ring around it.
            val contentPath = Path().apply {
                addOval(
                    Rect(
                        Offset(x = border, y = border),
                        Offset(size + border, size + border)
                    )
                )
            }

            // The clip applies only to drawContent. The hole or border drawn afterwards is not
            // clipped.
            clipPath(
                path = contentPath,
                clipOp = ClipOp.Intersect,
                block = { scope.drawContent() }
            )

            if (!isFirst && isStacked) {
                Path()
                // The hole is shifted by the part of the diameter not overlapped, moved back by
                // one border. With size 40, multiplier 0.5 and border 2, LTR gives 40*0.5-2 = 18
                // and RTL gives -40*0.5+2 = -18.
                val xOffset = if (layoutDirection == LayoutDirection.Rtl) {
                    -size * (1 - style.spacing.multiplier) + border
                } else size * (1 - style.spacing.multiplier) - border
                val yOffset = -border
                val holeRect = Rect(Offset.Zero, Offset(totalSize, totalSize)).translate(xOffset, yOffset)
                // Clears an oval of the full bordered size, shifted by the stack spacing, from what was drawn
                Path().apply { addOval(holeRect) }
                    .let { drawPath(path = it, color = Color.Black, blendMode = BlendMode.Clear) }
            } else {
                // DstOver paints the circle under the existing pixels, so it shows only in the
                // ring around the clipped content. A null borderColor paints it transparent.
                Path().apply { addOval(Rect(Offset.Zero, Offset(totalSize, totalSize))) }
                    .also { drawPath(path = it, color = borderColor ?: Color.Transparent, blendMode = BlendMode.DstOver) }
            }
        }
    }
}
