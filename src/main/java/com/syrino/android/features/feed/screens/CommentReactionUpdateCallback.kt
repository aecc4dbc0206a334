package com.syrino.android.features.feed.screens

import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData

/**
 * Runs when a comment's reaction change is done: redraws the comment's reactions bar from the
 * comment's reactions and the user's own. The kind tells where the change started (0 the
 * reactions bar, 1 the emoji picker); both redraw the same way.
 */
class CommentReactionUpdateCallback(
    private val component: CommentComponent,
    private val model: CommentModel,
    private val currentUserReactions: List<*>,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        component.refreshReactions(model.comment.reactions, currentUserReactions.filterIsInstance<CurrentUserEmojiReactionData>())
    }
}
