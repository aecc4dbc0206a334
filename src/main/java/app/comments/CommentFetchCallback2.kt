package app.comments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.data.Comment
import java.io.Serializable

/**
 * Runs after a post's comments were fetched again because a new comment was posted: reports the
 * new comment's id to [onCommentReady], so the screen scrolls to it. Kind 0 follows a refetch of
 * the top-level comments, kind 1 a refetch of one comment's replies.
 */
class CommentFetchCallback2(
    @JvmField val onCommentReady: MNConsumer<Long>,
    @JvmField val comment: Comment,
    @JvmField val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0, 1 -> MNCallback.safeInvoke(onCommentReady, comment.id)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
