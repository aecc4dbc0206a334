package com.syrino.android.features.detail.data

import com.syrino.android.features.content.shared.data.Comment

/**
 * A comment (root or reply) in the post detail list.
 */
class CommentItem(var comment: Comment) : BaseDetailItem() {

    val id: Long
        get() = comment.id

    val depth: Int
        get() = comment.depth
}
