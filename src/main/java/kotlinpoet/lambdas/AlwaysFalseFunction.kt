/*
 * Predicate on a string that returns false for every input.
 */
package kotlinpoet.lambdas

val AlwaysFalseFunction = { _: String -> false }
