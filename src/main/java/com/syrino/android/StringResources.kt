package com.syrino.android

/**
 * Resolves this string resource id against the app's current context, as
 * [TechDebt.resolveString] does.
 */
@Suppress("DEPRECATION")
fun Int.resolveString(): String = TechDebt.resolveString(this)
