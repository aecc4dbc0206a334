package com.syrino.android.presenters.utils

/**
 * Numeric helpers: clamping into a range, and heights from aspect ratios.
 */
object MathUtil
{
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Long, min: Long, max: Long): Long = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    /**
     * The height that gives [width] the aspect ratio (width / height) [aspectRatio], rounded.
     */
    @JvmStatic
    fun getHeightFromAspectRatio(width: Int, aspectRatio: Float): Int = Math.round(width / aspectRatio)
}
