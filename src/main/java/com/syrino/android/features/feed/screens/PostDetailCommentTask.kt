package com.syrino.android.features.feed.screens

import com.syrino.android.features.content.shared.data.Comment

/**
 * Multi-action Runnable for comment focus and scrolling operations.
 *
 * Actions:
 * 0 - Focus composer, then scroll to the comment after a delay (via action 3)
 * 1 - Focus composer, then scroll to the comment after a delay (via action 2)
 * 2 - Scroll to specific comment
 * 3 - Scroll to specific comment
 */
class PostDetailCommentTask(
    private val fragment: PostDetailFragment,
    private val comment: Comment,
    private val action: Int,
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                // Focus is requested first. The scroll to the comment runs 500 ms later, in a new
                // task with action 3.
                fragment.composerBar.focus()
                fragment.runWithDelay(500, PostDetailCommentTask(fragment, comment, 3))
            }
            1 -> {
                fragment.composerBar.focus()
                // Actions 2 and 3 both scroll to comment.id, so this branch ends the same way as
                // action 0.
                fragment.runWithDelay(500, PostDetailCommentTask(fragment, comment, 2))
            }
            2 -> fragment.scrollToComment(comment.id)
            else -> fragment.scrollToComment(comment.id)
        }
    }
}
