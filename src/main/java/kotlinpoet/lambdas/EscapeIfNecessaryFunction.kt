package kotlinpoet.lambdas

import com.squareup.kotlinpoet.CodeBlock

/**
 * Wraps kotlinpoet's name escaping so it can be passed as a value. kotlinpoet keeps
 * escapeIfNecessary internal; a %N name in a CodeBlock goes through it.
 */
val EscapeIfNecessaryFunction = { it: String -> CodeBlock.of("%N", it).toString() }
