/*
 * Returns true when this value is not null and equals one of the given values. Null never matches.
 */
package com.syrino.android.extensions

fun Long?.isEqualAny(vararg values: Long): Boolean {
  values.forEach { number ->
    if (this != null && this == number) {
      return true
    }
  }

  return false
}
