/*
 * Draws a solid mask color over everything outside an oval inscribed in the view's bounds, leaving
 * the oval itself undrawn so content beneath shows through as an ellipse.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.syrino.android.R
import com.syrino.android.extensions.resolveColor

class OvalMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr)
{
    private val path = Path()

    /**
     * A color resource id resolved on every draw; setting it does not trigger a redraw by itself.
     */
    var maskColorRes = R.color.black

    override fun onDraw(canvas: Canvas)
    {
        super.onDraw(canvas)
        path.reset()
        path.addOval(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        // The inverse even-odd fill makes the clip cover the area outside the oval, so drawColor
        // fills only the corners.
        path.fillType = Path.FillType.INVERSE_EVEN_ODD
        canvas.clipPath(path)
        canvas.drawColor(resolveColor(maskColorRes))
    }
}
