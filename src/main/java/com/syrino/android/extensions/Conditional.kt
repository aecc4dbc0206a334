package com.syrino.android.extensions

/** Returns the value of `resultA` if `condition` is true, `resultB` otherwise. */
fun <T> iff(condition: Boolean, resultA: T, resultB: T) = if (condition) resultA else resultB

/** Returns `resultA` if this is true, `resultB` otherwise. */
@JvmName("iffReceiver")
fun <T> Boolean.iff(resultA: T, resultB: T): T = iff(this, resultA, resultB)
