/*
 * Turns a kotlinpoet Import into its string form via toString.
 */
package kotlinpoet.lambdas

import com.squareup.kotlinpoet.Import

val ImportToString = { import: Import -> import.toString() }
