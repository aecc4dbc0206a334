package com.syrino.android.app.component

import android.view.Gravity
import com.syrino.android.data.constants.HorizontalAlignmentStyle

/**
 * Where a component sits across its parent's width, with the layout gravity that places it there.
 */
enum class HorizontalAlignment(val gravity: Int) {
    LEFT(Gravity.LEFT),
    CENTER(Gravity.CENTER_HORIZONTAL),
    RIGHT(Gravity.RIGHT);

    /** The same alignment as a legacy [HorizontalAlignmentStyle] int. */
    fun toLegacyHorizontalAlignment(): Int = when (this) {
        LEFT -> HorizontalAlignmentStyle.LEFT
        CENTER -> HorizontalAlignmentStyle.CENTER
        RIGHT -> HorizontalAlignmentStyle.RIGHT
    }
}
