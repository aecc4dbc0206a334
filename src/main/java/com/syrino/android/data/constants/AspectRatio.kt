package com.syrino.android.data.constants

/**
 * Width-to-height ratios used for images and pickers.
 */
enum class AspectRatio(val ratio: Float)
{
    SQUARE(1f),
    HD(16f / 9f);

    companion object
    {
        /**
         * A ratio below 1 is taller than it is wide.
         */
        @JvmStatic
        fun isPortrait(ratio: Float): Boolean = ratio < SQUARE.ratio
    }
}
