@file:JvmName("JsonDataKt")

package com.syrino.android.data.json

import com.syrino.android.presenters.utils.JsonConverter

fun <T : JsonData> String.deserializeInto(classType: Class<T>): T? {
    return JsonConverter.deserializeInto(this, classType)
}

/**
 * Reads this JSON as a T, or null when it can't be read.
 */
inline fun <reified T : JsonData> String.deserializeInto(): T? = deserializeInto(T::class.java)

fun JsonData?.isNotNullNorEmpty(): Boolean = !isNullOrEmpty()

/**
 * null counts as empty.
 */
fun JsonData?.isNullOrEmpty(): Boolean {
    return this?.isEmpty() ?: true
}

inline fun <T : JsonData> T?.doIfValid(action: (T) -> Unit) {
    // action runs only when the value is non-null and not empty, so the !! cannot throw.
    if (isNotNullNorEmpty()) action(this!!)
}
