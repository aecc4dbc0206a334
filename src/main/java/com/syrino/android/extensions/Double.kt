package com.syrino.android.extensions

import java.math.RoundingMode
import java.text.DecimalFormat

import kotlin.math.abs

/**
 * Checks if [Double] is close enough to zero while
 * ignoring floating point errors
 */
fun Double.isApproxZero(): Boolean {
    // For example, 0.00005 counts as zero.
    return abs(this) < 0.0001
}

/** The same check for a [Float]. */
fun Float.isApproxZero(): Boolean = toDouble().isApproxZero()

/**
 * Convert [Double] to [String]
 * @param decimalPlaces Number of decimal places
 * @return The string representation of value
 */
fun Double.toString(decimalPlaces: Int = 2): String {
    // CEILING rounds toward positive infinity, and trailing zeros are dropped: 1.231 gives "1.24",
    // -1.239 gives "-1.23".
    val decimalFormat = DecimalFormat("#.${"#".repeat(decimalPlaces)}")
    decimalFormat.roundingMode = RoundingMode.CEILING
    return decimalFormat.format(this)
}
