package kotlinpoet.lambdas

import com.squareup.kotlinpoet.escapeIfNecessary

/**
 * Wraps the escapeIfNecessary extension so it can be passed as a value.
 */
val EscapeIfNecessaryFunction = { it: String -> it.escapeIfNecessary() }
