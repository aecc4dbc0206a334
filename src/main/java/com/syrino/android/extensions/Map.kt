package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag

/**
 * The value under [key]; when there is none, [defaultValue] is stored there first and returned.
 */
fun <K, V> MutableMap<K, V>.getOrAdd(key: K, defaultValue: V): V = getOrPut(key) { defaultValue }

/**
 * Whether the server's enabled-features map switches [flag] on; a flag it leaves out (or sends
 * as null) takes the flag's fallback value.
 */
fun Map<String, Boolean?>.getOrFallback(flag: FeatureFlag): Boolean = this[flag.fieldName] ?: flag.fallbackValue

fun Map<String, Boolean?>.getOrFallback(flag: TransitionalFeatureFlag): Boolean = this[flag.fieldName] ?: flag.fallbackValue
