/*
 * Draw callback that fills a circle centred in the draw area with the given color at the given
 * alpha, with the centre shifted vertically by the current pulse value.
 */
package ui.compose.lambdas

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope

import com.syrino.android.extensions.half

class PulseCircleDrawer(
  val color: Color,
  val alpha: Float,
  val pulseState: State<Float>
) : (DrawScope) -> Unit {

  override fun invoke(p1: DrawScope) {
    with(p1) {
      val strokeBrush = SolidColor(this@PulseCircleDrawer.color.copy(alpha = this@PulseCircleDrawer.alpha));
      // The radius is taken from the smaller side of the area via half().
      val radius = size.minDimension.half();
      // pulseState.value is read on each invoke, so every draw uses the offset current at that
      // moment.
      val offset = Offset(
        size.width.half(),
        size.height.half() + this@PulseCircleDrawer.pulseState.value
      );
      drawCircle(brush = strokeBrush, radius = radius, center = offset)
    }
  }
}
