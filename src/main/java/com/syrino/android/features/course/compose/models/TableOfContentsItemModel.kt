/*
 * Holds, as one immutable value, what is needed to draw a single table-of-contents entry and its
 * click handlers; nesting is expressed by child ids and an indent level, not by nested objects.
 */
package com.syrino.android.features.course.compose.models

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType

/**
 * onExpandClick stays null when there is no expand action, while onItemClick defaults to a no-op;
 * lambdas compare by reference, so models given separately created callbacks compare unequal.
 */
data class TableOfContentsItemModel(
    val id : Long,
    val title : MNString,
    val itemType : TableOfContentItemType,
    val thumbnailUrl : String? = null,
    @DrawableRes
    val statusIcon : Int? = null,
    val previewButtonText : MNString? = null,
    val isCurrent : Boolean = false,
    val isCompleted : Boolean = false,
    val isLocked : Boolean = false,
    val isVideo : Boolean = false,
    val showExpandIcon : Boolean = false,
    val isExpanded : Boolean = false,
    val isGridView : Boolean = false,
    val roundedBorders : TableOfContentItemRoundedBorders = TableOfContentItemRoundedBorders.NONE,
    val showBottomFadeOut : Boolean = false,
    val textMaxLines : Int = 2,
    val indentLevel : Int = 0,
    val onExpandClick : (() -> Unit)? = null,
    val onItemClick : () -> Unit = {},
    val childItemIds: List<Long> = emptyList(),
    val cardBackgroundColor: Color = Color.Transparent,
)
