/*
 * Runs either an edit or a reply on a comment through the owning PostDetailFragment. Which one is
 * fixed by the public constructor the caller picks. Editing also looks up the comment's parent in
 * the post detail list and hands it to the fragment with the comment.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.models.utils.ToastUtil

import java.io.Serializable

class CommentOpenAction private constructor (val actionType: Int, val fragment: PostDetailFragment, val commentModel: CommentModel) : MNAction, Serializable {
  /**
   * The two constructors differ only in parameter order: (commentModel, fragment) sets actionType
   * 0 for edit, and (fragment, commentModel) sets 1 for reply.
   */
  constructor(commentModel: CommentModel, fragment: PostDetailFragment) : this(0, fragment, commentModel)
  constructor(fragment: PostDetailFragment, commentModel: CommentModel) : this(1, fragment, commentModel)

  override fun runThrows() {
    when (actionType) {
      // A comment with video can only be edited when the native-videos-in-comments flag is on for
      // the current network; otherwise a toast is shown and nothing is edited.
      0 -> if (commentModel.comment.hasVideo && !Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.NATIVE_VIDEOS_IN_COMMENTS)) {
        ToastUtil.showDefault(R.string.dont_have_the_ability_to_edit_video)
        return
      } else {
        val postDetailItem = fragment.postDetail
        val index = postDetailItem.findCommentIndex(commentModel.comment.parentId)
        var parentComment: Comment? = null
        // A negative index means no item matches parentId, so parentComment stays null and the
        // edit treats the comment as having no parent.
        if (index > -1) {
          // The safe cast also leaves parentComment null if the matching item is not a
          // CommentItem.
          val comment = postDetailItem.get(index) as? CommentItem
          if (comment != null) {
            parentComment = comment.comment
          }
        }

        fragment.editComment(commentModel.comment, parentComment)
        return
      }
      else -> {
        val comment = commentModel.comment
        fragment.replyToComment(comment)
      }
    }
  }
}
