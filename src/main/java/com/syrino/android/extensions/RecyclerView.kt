/*
 * Checks the vertical scroll position and jumps or smooth-scrolls to either end. Each scroll
 * helper logs a warning and does nothing when no adapter is attached.
 */
package com.syrino.android.extensions

import androidx.recyclerview.widget.RecyclerView

import timber.log.Timber

/**
 * Returns true when the list cannot move up any further, which also holds when its content does
 * not fill the view.
 */
fun RecyclerView.isScrolledToTop() = !canScrollVertically(-1)

fun RecyclerView.isScrolledToBottom() = !canScrollVertically(1)

fun RecyclerView.scrollToTop() {
    if (adapter == null) {
        Timber.w("Can't scroll to top of RecyclerView without an Adapter!")
        return
    }
    scrollToPosition(0)
}

fun RecyclerView.smoothScrollToTop() {
    if (adapter == null) {
        Timber.w("Can't scroll to top of RecyclerView without an Adapter!")
        return
    }
    smoothScrollToPosition(0)
}

fun RecyclerView.scrollToBottom() {
    val itemCount = adapter?.itemCount
    if (itemCount == null) {
        Timber.w("Can't scroll to bottom of RecyclerView without an Adapter!")
        return
    }
    // The last position is one less than the count, so 20 items scroll to position 19.
    scrollToPosition(itemCount - 1)
}

fun RecyclerView.smoothScrollToBottom() {
    val itemCount = adapter?.itemCount
    if (itemCount == null) {
        Timber.w("Can't scroll to bottom of RecyclerView without an Adapter!")
        return
    }
    smoothScrollToPosition(itemCount - 1)
}
