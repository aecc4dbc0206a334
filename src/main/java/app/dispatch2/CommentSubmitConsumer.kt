/*
 * Acts as a consumer with two roles, fixed by which constructor built it. For kind 0, it takes a
 * command error and stores a retry callback on a coursework model. For kind 1, it takes comment
 * data for a post detail: it adds the new comment locally or refetches its window, or it swaps an
 * edited comment in place. In kind 1, successCallback holds the error consumer and failureCallback
 * holds the consumer that receives the comment id. flag chooses between creating and editing.
 */
package app.dispatch2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CommentData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.comments.CommentFetchCallback2

import java.io.Serializable

/**
 * A consumer whose behaviour is selected by [kind]: either it stores a retry callback on a
 * coursework model after an error, or it merges a created or edited comment into a post detail.
 */
class CommentSubmitConsumer : MNConsumer<Any?>, Serializable {
    @JvmField
    val kind: Int

    @JvmField
    val target: Any

    @JvmField
    val flag: Boolean

    @JvmField
    val subscriptionHandler: SubscriptionHandler

    @JvmField
    val successCallback: Serializable

    @JvmField
    val failureCallback: Serializable

    /**
     * Sets kind 1; flag true means a new comment and false means an edit.
     */
    constructor(target: PostDetail, flag: Boolean, subscriptionHandler: SubscriptionHandler, successCallback: MNConsumer<*>, failureCallback: MNConsumer<*>) {
        kind = 1
        this.target = target
        this.flag = flag
        this.subscriptionHandler = subscriptionHandler
        this.successCallback = successCallback
        this.failureCallback = failureCallback
    }

    /**
     * Sets kind 0; the handler, flag and both actions are passed unchanged to the retry callback.
     */
    constructor(target: CourseworkCompositeModel, subscriptionHandler: SubscriptionHandler, flag: Boolean, successCallback: MNAction, failureCallback: MNAction) {
        kind = 0
        this.target = target
        this.subscriptionHandler = subscriptionHandler
        this.flag = flag
        this.successCallback = successCallback
        this.failureCallback = failureCallback
    }

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {
        when (kind) {
            // The value must be a CommandError, or this throws. The error itself is not read; only
            // a retry is stored, and ActionDispatcher kind 0 clears it later.
            0 -> {
                val model = target as CourseworkCompositeModel
                val action = successCallback as MNAction
                val otherAction = failureCallback as MNAction
                value as CommandError
                model.retryCallback = CourseworkRetryCallback(model, subscriptionHandler, flag, action, otherAction)
            }
            else -> {
                val target = target as PostDetail
                val onError = successCallback as MNConsumer<CommandError>
                val onCommentReady = failureCallback as MNConsumer<Long>
                val data = value as CommentData
                // The comment is built against the post's card and kept separate from the raw
                // data, which addReply uses.
                val comment = Comment.create(target.card, data)
                // For a new comment, the same rule applies to top-level comments and replies, each
                // with its own window key.
                if (flag) {
                    if (comment.isParent()) {
                        // -1 is the window of the top-level comments
                        if (target.afterCount(-1L) > 0) {
                            // When top-level comments below the loaded window are still unloaded,
                            // the window is dropped and the list is refetched instead of
                            // appending locally; the callback is told 0 for top-level.
                            target.windows.remove(-1L)
                            // The fetch callback receives the comment and onCommentReady, so the
                            // id is reported after the refetch instead of right away.
                            target.fetchComments(
                                subscriptionHandler,
                                CommentFetchCallback2(onCommentReady, comment, 0),
                                onError
                            )
                        } else {
                            // With nothing unloaded after the window (afterCount 0), the comment
                            // is added locally and its id is reported at once.
                            target.addReply(data)
                            MNCallback.safeInvoke(onCommentReady, comment.id)
                        }
                    } else {
                        // A reply's window is keyed by its parent id; if later replies are
                        // unloaded, only that parent's children are refetched, with 1 passed to
                        // the callback.
                        if (target.afterCount(comment.parentId) > 0) {
                            target.windows.remove(comment.parentId)
                            target.fetchChildComments(
                                subscriptionHandler,
                                comment.parentId,
                                CommentFetchCallback2(onCommentReady, comment, 1),
                                onError
                            )
                        } else {
                            target.addReply(data)
                            MNCallback.safeInvoke(onCommentReady, comment.id)
                        }
                    }
                    // No "posted" toast while video processing is under way, on either path.
                    if (!comment.isVideoProcessing()) {
                        ToastUtil.showDefault(R.string.comment_posted)
                    }
                } else {
                    // When editing, an index of -1 means the comment is not loaded, so nothing is
                    // replaced.
                    val idx = target.findCommentIndex(comment.id)
                    if (idx > -1) {
                        (target.items[idx] as CommentItem).comment = comment
                    }
                    // The id is reported even when the comment was not found in the loaded items.
                    MNCallback.safeInvoke(onCommentReady, comment.id)
                    if (!comment.isVideoProcessing()) {
                        ToastUtil.showDefault(R.string.comment_updated)
                    }
                }
            }
        }
    }
}
