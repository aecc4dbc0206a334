package com.syrino.android.features.feed.screens

import scrolltasks.ScrollToLastItemTask

/**
 * Multi-action Runnable for post detail scrolling and focus operations.
 *
 * Actions:
 * 0 - Delayed scroll to last item (100ms)
 * 1 - Scroll to the pending comment by ID, then clear it
 * 2 - Focus composer, then run action 3 after a delay (500ms)
 * 3 - Delayed scroll to last item (100ms)
 */
class PostDetailScrollTask(
    private val fragment: PostDetailFragment,
    private val action: Int,
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                // The index is taken now, before the 100 ms delay, so items added during the delay
                // are not counted. It is -1 when the adapter is empty.
                val lastItem = fragment.recyclerAdapter.itemCount - 1
                fragment.runWithDelay(100, ScrollToLastItemTask(fragment, lastItem))
            }
            1 -> {
                fragment.scrollToComment(fragment.scrollToCommentId)
                // The pending ID is reset to -1 only after scrollToComment has read it.
                fragment.scrollToCommentId = -1
            }
            2 -> {
                fragment.composerBar.focus(true)
                // Action 3 scrolls to the last item 500 ms after focus is requested.
                fragment.runWithDelay(500, PostDetailScrollTask(fragment, 3))
            }
            else -> {
                val lastItem = fragment.recyclerAdapter.itemCount - 1
                fragment.runWithDelay(100, ScrollToLastItemTask(fragment, lastItem))
            }
        }
    }
}
