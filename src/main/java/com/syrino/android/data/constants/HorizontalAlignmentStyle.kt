/*
 * Defines three horizontal alignment codes and converts one into an Android Gravity flag, a
 * HorizontalAlignment value or a bias fraction. All three mappers follow the same rule: anything
 * other than RIGHT or CENTER becomes left.
 */
package com.syrino.android.data.constants

import android.view.Gravity
import androidx.annotation.IntDef
import com.syrino.android.app.component.HorizontalAlignment

@IntDef(
    HorizontalAlignmentStyle.LEFT,
    HorizontalAlignmentStyle.CENTER,
    HorizontalAlignmentStyle.RIGHT)
// The mappers below annotate their Int parameter's type, so the annotation must apply to types.
@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class HorizontalAlignmentStyle {
    companion object
    {
        const val LEFT = 0
        const val CENTER = 1
        const val RIGHT = 2

        // Gravity.LEFT and Gravity.RIGHT are absolute rather than start and end, so they do not
        // flip in right-to-left layouts.
        fun mapStyleToGravity(style: @HorizontalAlignmentStyle Int): Int
        {
            return when(style)
            {
                RIGHT -> Gravity.RIGHT
                CENTER -> Gravity.CENTER_HORIZONTAL
                else -> Gravity.LEFT
            }
        }

        // LEFT and any out-of-range Int, such as 5, both map to HorizontalAlignment.LEFT.
        fun mapStyleToAlignment(style: @HorizontalAlignmentStyle Int): HorizontalAlignment
        {
            return when(style)
            {
                RIGHT -> HorizontalAlignment.RIGHT
                CENTER -> HorizontalAlignment.CENTER
                else -> HorizontalAlignment.LEFT
            }
        }

        // The bias runs from 0 to 1: LEFT gives 0, CENTER gives 0.5 and RIGHT gives 1.
        fun mapStyleToBias(style: @HorizontalAlignmentStyle Int): Float
        {
            return when(style)
            {
                RIGHT -> 1f
                CENTER -> .5f
                else -> 0f
            }
        }
    }
}
