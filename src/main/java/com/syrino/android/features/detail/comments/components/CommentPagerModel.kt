/*
 * Holds the display settings for a comment pager control: a count, a nesting depth, a contrast
 * style and a pagination direction. Each setter returns the model through apply, so calls can be
 * chained. Nothing here checks the values, so zero or negative counts and depths are stored as
 * given.
 */
package com.syrino.android.features.detail.comments.components

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.components.todo.base.BaseComponentModel

@StabilityInferred(parameters = 0)
class CommentPagerModel : BaseComponentModel<CommentPagerModel>() {

    internal var count = 0
    internal var depth = 0
    internal var style: ContrastStyle = ContrastStyle.DEFAULT
    internal var direction: PaginationDirection = PaginationDirection.NEXT

    fun getCount(): Int = count
    /**
     * Passes the raw count to StringUtil.minifyNumber to get a shorter display string, while
     * getCount still returns the exact number.
     */
    fun getFriendlyCount(): String = StringUtil.minifyNumber(count)
    fun getDepth(): Int = depth
    fun getStyle(): ContrastStyle = style
    fun getDirection(): PaginationDirection = direction

    //region Setters
    fun setCount(value: Int) = apply { this.count = value }

    fun setDepth(value: Int) = apply { this.depth = value }

    fun setStyle(value: ContrastStyle) = apply { this.style = value }

    fun setDirection(value: PaginationDirection) = apply { this.direction = value }
    //endregion
}
