package com.syrino.android.ui.views

import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewOutlineProvider

/**
 * An outline of [width] x [height] rounded like the view's own GradientDrawable background, so
 * that its shadow and clipping follow the rounded corners.
 */
class RoundedOutlineProvider(private val view: View, private val width: Int, private val height: Int) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        val radius = (this.view.background as? GradientDrawable)?.cornerRadius ?: 0f
        outline.setRoundRect(0, 0, width, height, radius)
    }
}
