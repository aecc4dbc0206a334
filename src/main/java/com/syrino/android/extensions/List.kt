/*
 * Extends lists with conditional building, element access that falls back to a default,
 * element-wise comparison and reverse traversal, plus a popup menu built from titled actions. The
 * helpers are independent and keep no state between calls.
 */
package com.syrino.android.extensions

import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import com.syrino.android.data.models.ActionWithTitle
import android.text.TextUtils
import com.syrino.android.app.callbacks.MNResponder

fun <T> MutableList<T>.addIf(item: T, predicate: (item: T) -> Boolean) {
  if(predicate(item)) add(item)
}

fun MutableList<String>.addIfNotBlank(item: String) {
  if(item.isNotBlank()) add(item)
}

/**
 * Runs the builder on a new mutable list and returns that list typed as a read-only List.
 */
fun <T> composeList(callback: MutableList<T>.() -> Unit): List<T> {
  val list = mutableListOf<T>()
  list.callback()

  return list
}

/**
 * Sizes are compared first, then elements in index order with equals. Two empty lists count as
 * equal.
 */
infix fun <T> List<T>.contentEquals(otherList: List<T>): Boolean {
  if (size != otherList.size) {
    return false
  }
  if (isEmpty()) {
    return true
  }
  val range = 0..lastIndex
  for (i in range) {
    if (this[i] != otherList[i]) {
      return false
    }
  }
  return true
}

infix fun <T> List<T>.contentNotEquals(otherList: List<T>): Boolean {
  return !this.contentEquals(otherList)
}

fun <T> List<T>.firstOrElse(fallback: T): T {
  if (isEmpty()) return fallback
  return this[0]
}

fun <T> List<T>.forEachReversed(action: (T) -> Unit) {
  if (isNotEmpty())
    for (index in lastIndex downTo 0)
      action(this[index])
}

fun <T> List<T>.hasMultipleItems(): Boolean = size >= 2

/**
 * Keeps, in order, every item for which the responder's accept returns true.
 */
infix fun <T> List<T>.jvmFilter(callback: MNResponder<Boolean, T>): List<T> {
  val output = mutableListOf<T>()
  forEach { t -> if (callback.accept(t)) output.add(t) }

  return output
}

fun <T> List<T>.lastOrElse(fallback: T): T {
  if (isEmpty()) return fallback

  return this[lastIndex]
}

/**
 * Scans from the end so that only the last matching item is removed. Returns whether an item was
 * removed.
 */
infix fun <T> MutableList<T>.removeLast(predicate: (item: T) -> Boolean): Boolean {
  if (isEmpty()) return false

  for (index in lastIndex downTo 0) {
    if (predicate(this[index])) {
      removeAt(index)
      return true
    }
  }

  return false
}

fun <T> List<T>.secondOrElse(fallback: T): T {
  if (size < 2) return fallback

  return this[1]
}

fun <T> MutableList<T>.setAll(list: List<T>) {
  clear()
  addAll(list)
}

/**
 * Joins the elements' string forms, so a list of 1 and 2 becomes "[ 1, 2 ]".
 */
fun List<*>.toDebugString(): String =
  "[ ${TextUtils.join(", ", this)} ]"

fun <T, E> List<E>.toListOf(func: (item: E) -> T): ArrayList<T> =
  mapTo(ArrayList(size)) { func(it) }

/**
 * Shows these actions as a popup menu anchored on [anchor], in list order; picking one runs its
 * action.
 */
fun List<ActionWithTitle>.showPopupMenuOptions(anchor: View) {
  val popupMenu = PopupMenu(anchor.context, anchor)
  // Each menu item's id and order are its list index, so the click handler finds its action by id.
  forEachIndexed { index, option ->
    popupMenu.menu.add(Menu.NONE, index, index, option.title.get(anchor.context))
  }
  popupMenu.setOnMenuItemClickListener { item ->
    this[item.itemId].action.run()
    true
  }
  popupMenu.show()
}
