package com.syrino.android.features.detail.data

import com.syrino.android.data.constants.PaginationDirection

/**
 * A "view more/previous comments" row: loads the comments not shown yet above or below, in the
 * root list (parentId -1) or in the thread of parentId.
 */
class CommentPagerItem(
    val parentId: Long,
    val depth: Int,
    val direction: PaginationDirection,
    var count: Int
) : BaseDetailItem() {

    val hasParent: Boolean
        get() = parentId > -1L
}
