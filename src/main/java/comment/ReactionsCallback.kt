package comment

import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.detail.comments.components.CommentComponent

/**
 * Runs when a comment's reaction change has been sent, whether or not that succeeded (kind 1):
 * the comment's reactions are shown again from its model and the user's own reactions.
 */
class ReactionsCallback(
    private val component: CommentComponent,
    private val currentUserReactions: List<CurrentUserEmojiReactionData>,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            1 -> component.refreshReactions(component.model.reactions, currentUserReactions)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
