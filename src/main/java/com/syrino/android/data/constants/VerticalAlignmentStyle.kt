/*
 * Maps an integer vertical alignment code (TOP, CENTER or BOTTOM) to a Gravity flag, a bias
 * fraction or a RelativeLayout rule. Each mapper returns a fixed default for any code outside 0 to
 * 2.
 */
package com.syrino.android.data.constants

import android.view.Gravity
import android.widget.RelativeLayout

@Retention(AnnotationRetention.SOURCE)
annotation class VerticalAlignmentStyle {
    companion object {
        const val TOP = 0
        const val CENTER = 1
        const val BOTTOM = 2

        /**
         * An unknown code falls through to Gravity.TOP.
         */
        fun mapStyleToGravity(@VerticalAlignmentStyle style: Int): Int {
            when (style) {
                TOP -> return Gravity.TOP
                CENTER -> return Gravity.CENTER_VERTICAL
                BOTTOM -> return Gravity.BOTTOM
            }
            return Gravity.TOP
        }

        /**
         * TOP gives 0, CENTER gives 0.5 and BOTTOM gives 1. Any other code gives 0f, the same as
         * TOP.
         */
        fun mapStyleToBias(@VerticalAlignmentStyle style: Int): Float {
            when (style) {
                TOP -> return 0f
                CENTER -> return 0.5f
                BOTTOM -> return 1f
            }
            return 0f
        }

        /**
         * TOP and BOTTOM both give CENTER_HORIZONTAL, so this rule alone cannot tell them apart.
         * An unknown code gives CENTER_IN_PARENT.
         */
        fun mapStyleToRelativeLayout(@VerticalAlignmentStyle style: Int): Int {
            when (style) {
                TOP -> return RelativeLayout.CENTER_HORIZONTAL
                CENTER -> return RelativeLayout.CENTER_IN_PARENT
                BOTTOM -> return RelativeLayout.CENTER_HORIZONTAL
            }
            return RelativeLayout.CENTER_IN_PARENT
        }
    }
}
