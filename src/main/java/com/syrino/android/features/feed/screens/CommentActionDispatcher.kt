package com.syrino.android.features.feed.screens

import app.callbacks.dispatch.DeferredAction
import com.syrino.android.R
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import timber.log.Timber

/**
 * What the taps on a comment row of the post detail screen do: open the author's profile or
 * the attached media, react, reply, and the options menu (edit and delete for the author, delete
 * for hosts and moderators).
 */
class CommentActionDispatcher(private val fragment: PostDetailFragment) {

    fun onAttributionClicked(model: CommentModel) {
        CommentActionConsumer(model, CommentActionConsumer.ACTION_ATTRIBUTION).accept(model)
    }

    fun onMediaClicked(model: CommentModel) {
        CommentActionConsumer(model, CommentActionConsumer.ACTION_ATTRIBUTION + 1).accept(model)
    }

    fun onLikeIconClicked(model: CommentModel) {
        Timber.d("Comment [${model.comment.id}] React Button Clicked")
        model.onAddReactionClick()
    }

    /** The post's comment button: starts a new root comment. */
    fun onCreateClicked() {
        fragment.beginNewComment()
    }

    /** A comment's reply button: replies in its thread. */
    fun onCreateClicked(model: CommentModel) {
        CommentOpenAction(fragment, model).run()
    }

    fun onOptionsClicked(model: CommentModel) {
        val comment = model.comment
        val isAuthor = comment.isUserComment()
        val builder = SmallDialogBuilder()
        if (isAuthor) builder.addAction(ActionWithTitle(R.string.edit, CommentOpenAction(model, fragment)))
        if (isAuthor || User.current().isHostOrModerator()) {
            builder.addAction(ActionWithTitle(R.string.delete, DeferredAction(fragment, model, 19, fragment.recyclerAdapter)))
        }
        if (builder.hasActions()) builder.show()
    }
}
