package com.syrino.android.extensions

/** Returns the value of `resultA` if `condition` is true, `resultB` otherwise. */
fun <T> iff(condition: Boolean, resultA: T, resultB: T) = if (condition) resultA else resultB
