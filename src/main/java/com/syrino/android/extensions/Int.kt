/*
 * Tests a nullable Int against a list of values; null never matches, e.g. 3.isEqualAny(1, 3) is
 * true.
 */
package com.syrino.android.extensions

fun Int?.isEqualAny(vararg values: Int): Boolean = this != null && values.any { value -> value == this }
