/*
 * Each flag gates one edge. When a flag is off, its override returns 0 and that edge draws no
 * fade; when it is on, the override defers to RecyclerView's own strength. Each setter invalidates
 * the view so the change is drawn at once. Fading edges must still be enabled on the view itself
 * for any edge to show.
 */
package com.syrino.android.ui.views.recycler

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The app's RecyclerView: each of its four fading edges can be turned on or off on its own.
 */
open class MNRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * All four start on, so the view acts like a plain RecyclerView until a setter turns one off.
     */
    private var topEdgeEnabled = true
    private var bottomEdgeEnabled = true
    private var leftEdgeEnabled = true
    private var rightEdgeEnabled = true

    fun setTopEdgeEnabled(enabled: Boolean) {
        topEdgeEnabled = enabled
        invalidate()
    }

    fun setBottomEdgeEnabled(enabled: Boolean) {
        bottomEdgeEnabled = enabled
        invalidate()
    }

    fun setLeftEdgeEnabled(enabled: Boolean) {
        leftEdgeEnabled = enabled
        invalidate()
    }

    fun setRightEdgeEnabled(enabled: Boolean) {
        rightEdgeEnabled = enabled
        invalidate()
    }

    /**
     * Strength runs from 0 to 1. Returning 0 makes the edge draw nothing, even while content lies
     * beyond it.
     */
    override fun getTopFadingEdgeStrength(): Float = if (topEdgeEnabled) super.getTopFadingEdgeStrength() else 0f

    override fun getBottomFadingEdgeStrength(): Float = if (bottomEdgeEnabled) super.getBottomFadingEdgeStrength() else 0f

    override fun getLeftFadingEdgeStrength(): Float = if (leftEdgeEnabled) super.getLeftFadingEdgeStrength() else 0f

    override fun getRightFadingEdgeStrength(): Float = if (rightEdgeEnabled) super.getRightFadingEdgeStrength() else 0f
}
