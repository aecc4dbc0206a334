package com.syrino.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet

/**
 * An [AsyncImageView] with an optional border drawn along its rounded outline. The border shows
 * only while enabled, with the width and colour last set; [mutateBackground] makes the view's
 * background follow the rounded corners as well.
 */
open class AsyncRoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AsyncImageView(context, attrs, defStyleAttr) {

    private var borderEnabled = false
    private var borderWidthPx = 0
    private var borderColor = Color.TRANSPARENT

    fun setBorderEnabled(enabled: Boolean) {
        borderEnabled = enabled
        updateBorder()
    }

    /** The border width in pixels; 0 draws no border. */
    fun setBorderWidth(width: Int) {
        borderWidthPx = width
        updateBorder()
    }

    fun setBorderColor(color: Int) {
        borderColor = color
        updateBorder()
    }

    /** With true, the background is clipped to the same rounded corners as the picture. */
    fun mutateBackground(mutate: Boolean) {
        clipToOutline = mutate
    }

    private fun updateBorder() {
        strokeWidth = if (borderEnabled) borderWidthPx.toFloat() else 0f
        strokeColor = ColorStateList.valueOf(borderColor)
    }
}
