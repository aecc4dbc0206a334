/*
 * Pairs a value with its position so both can be passed together.
 */
package com.syrino.android.extensions

data class ItemWithIndex<T>(
  val item: T,
  val index: Int,
)
