package app.feed.handlers

import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData

/**
 * Runs when a post card's reaction update has finished: redraws the card's reactions bar from the
 * post's reactions and the user's reaction list. Kind 1 follows a picked emoji, kind 0 a tapped
 * reaction; both redraw the same way.
 */
class LayoutRunnable(
    private val composite: PostCardComposite<*, *, *>,
    private val userReactions: MutableList<CurrentUserEmojiReactionData>,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        composite.updateReactions(composite.postCard.reactions, userReactions)
    }
}
