/*
 * Classifies scroll deltas into Int direction constants, typed by this source-only annotation,
 * with axis checks and debug labels.
 */
package com.syrino.android.data.constants

import com.syrino.android.extensions.isApproxZero
import com.syrino.android.extensions.isEqualAny
import kotlin.math.abs

@Retention(AnnotationRetention.SOURCE)
annotation class ScrollDirection
{
    companion object
    {
        const val INVALID = 0
        // Opposite directions are negatives of each other, with vertical at magnitude 1 and
        // horizontal at magnitude 2.
        const val UP = -1
        const val DOWN = 1
        const val LEFT = -2
        const val RIGHT = 2
        const val NONE = 3

        // The larger absolute delta picks the axis and its sign picks the side; for example (5,
        // -3) gives RIGHT, while equal nonzero magnitudes such as (2, -2) give INVALID.
        fun getDirectionFromDeltas(
            deltaX: Float,
            deltaY: Float
        ): Int = when
        {
            deltaX.isApproxZero() && deltaY.isApproxZero() ->NONE
            abs(deltaX) > abs(deltaY) -> if(deltaX > 0) RIGHT else LEFT
            abs(deltaY) > abs(deltaX) -> if(deltaY > 0) DOWN else UP
            else -> INVALID
        }

        fun isHorizontal(scrollDirection: Int) = scrollDirection.isEqualAny(LEFT, RIGHT)
        fun isVertical(scrollDirection: Int) = scrollDirection.isEqualAny(UP, DOWN)

        fun toDebugString(scrollDirection: Int) = when (scrollDirection)
        {
            UP -> "Up"
            DOWN -> "Down"
            LEFT -> "Left"
            RIGHT -> "Right"
            NONE -> "None"
            else -> "Invalid"
        }
    }
}
