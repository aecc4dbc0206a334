package app.comments

import app.actions6.ResultHandler
import app.callbacks.dispatch.DeferredAction
import app.clicks.ClickAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import kotlin.math.max
import timber.log.Timber

/**
 * Removes the comment at index position in postDetail.items, keeps the comment windows consistent,
 * then finishes through deferred action 26.
 */
class CommentDeleteAction (
    val comment: Comment,
    val postDetail: PostDetail,
    val position: Int,
    val subscriptionHandler: SubscriptionHandler,
    val onComplete: MNAction
) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Deleted Comment")
        val commentWindows = postDetail.windows
        val items = postDetail.items
        // Windows are keyed by parent id, and root comments use -1.
        val commentWindow = commentWindows[comment.parentId]
        if (commentWindow != null && comment.id == commentWindow.lastCommentId) {
            val prevItem = items[max(0, position - 1)]
            if (prevItem is CommentItem) {
                // This is the same window as commentWindow. When first equals last, the deleted
                // comment is its only member.
                commentWindows[comment.parentId]?.let { prevWindow ->
                    // Only one comment left in this window, and its the one getting deleted
                    if (prevWindow.firstCommentId == prevWindow.lastCommentId) commentWindows.remove(comment.parentId)
                    else {
                        // Move the last comment id up to the previous comment
                        prevWindow.lastCommentId = prevItem.id
                    }
                }
            } else {
                // The previous item is not a comment, so drop the window holding this comment
                commentWindows.remove(comment.parentId)
            }
        }
        // The window update above reads the item before position, so it must run before this
        // removal shifts the indices.
        if (comment.parentId == -1L) items.removeAt(position)
        else items.removeChild(
            postDetail.findCommentIndex(comment.parentId),
            postDetail.findCommentChildIndex(comment.id)
        )
        // Drops the window holding this comment's own children.
        commentWindows.remove(comment.id)
        val postId = postDetail.postId
        val action = DeferredAction(
            26,
            postDetail,
            comment,
            onComplete,
            false,
        )
        // With a pager present, the user refresh finishes the action through its success or error
        // handler. Otherwise the action runs at once.
        if (items.any { it is CommentPagerItem }) {
            // A comment pager is present, so refresh the current user before finishing
            User.current().refresh(subscriptionHandler, onSuccess = ClickAction(action, 22), onError = ResultHandler(action, 5))
        } else {
            // Track whether the user still has a comment on this post
            User.current().toggleCommentedOnPost(postId, items.any { it is CommentItem && it.comment.isUserComment() })
            action.run()
        }
    }
}
