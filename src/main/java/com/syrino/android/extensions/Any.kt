package com.syrino.android.extensions

import kotlin.reflect.KClass

fun Any?.isNotNull(): Boolean = this != null

fun Any?.isNull(): Boolean = this == null

/**
 * A null Boolean counts as false.
 */
fun Boolean?.orFalse(): Boolean = this ?: false

fun Any?.isInstanceOf(type: KClass<*>): Boolean = type.isInstance(this)

/**
 * True when the receiver is one of [values]; a null receiver never is.
 */
fun <T : Enum<T>> T?.isEqualAny(vararg values: T): Boolean = this != null && this in values

/**
 * Infix form of [isEqualAny] for an array of values: `action isEqualAny arrayOf(A, B)`.
 */
@JvmName("isEqualAnyOf")
infix fun <T : Enum<T>> T?.isEqualAny(values: Array<out T>): Boolean = this != null && this in values

/**
 * The receiver's class name without its package, for logs.
 */
fun Any.simpleName(): String = this::class.java.simpleName

/**
 * "ClassName{Key=value, Key=value}" from the given fields, in their order, for toString.
 */
fun Any.toFancyString(fields: Map<String, Any?>): String = "${simpleName()}${String.toFancyString(fields)}"

/**
 * "{Key=value, Key=value}" from the given fields, in their order.
 */
fun String.Companion.toFancyString(fields: Map<String, Any?>): String =
    fields.entries.joinToString(separator = ", ", prefix = "{", postfix = "}") { (key, value) -> "$key=$value" }
