package com.syrino.android.extensions

import kotlin.math.abs

/**
 * Checks if [Float] is close enough to one while ignoring floating point errors.
 */
fun Float.isApproxOne(): Boolean = abs(this - 1f) < 0.0001f

fun Float.half(): Float = this / 2f

/**
 * True when the value lies within [min]..[max], both ends included.
 */
fun Float.between(min: Float, max: Float): Boolean = this in min..max
