/*
 * Maps any string to an empty list, ignoring the argument.
 */
package kotlinpoet.lambdas

val StringToEmptyList = { _: String -> emptyList<Any>() }
