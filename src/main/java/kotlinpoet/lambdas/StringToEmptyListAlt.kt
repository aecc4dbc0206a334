/*
 * Same as StringToEmptyList: every string maps to an empty list.
 */
package kotlinpoet.lambdas

val StringToEmptyListAlt = { _: String -> emptyList<Any>() }
