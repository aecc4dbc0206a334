package com.syrino.android.features.detail.data

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.content.shared.data.Comment

/**
 * The prompt to write a comment: at the end of a thread it replies to that thread's comment,
 * otherwise it starts a new root comment.
 */
class CommentReplyItem(val targetComment: Comment? = null) : BaseDetailItem() {

    val hasTargetComment: Boolean
        get() = targetComment != null

    val targetCommentId: Long
        get() = targetComment?.id ?: -1L

    /** Replies sit one level in, under their thread. */
    val depth: Int
        get() = if (hasTargetComment) 1 else 0

    fun buildText(): MNString {
        val target = targetComment ?: return MNString.fromStringRes(R.string.comment_placeholder)
        return MNString.fromStringRes(R.string.comment_replying_to_placeholder, target.creator.fullName)
    }
}
