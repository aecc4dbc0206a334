package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [MenuItemComponent]: a title with an optional left icon or avatar (and unread
 * dot), and on the right an icon, a count or a badge; whether it is the selected item, whether it
 * shows a coach mark, and what a long press or a tap on the right item does. [dataTag] is what
 * the item stands for (such as a network id).
 */
class MenuItemModel : BaseComponentModel<MenuItemModel>() {

    var title: String = ""
    var leftAvatar: String = ""
    var leftAvatarShape: SingleAvatarShape = SingleAvatarShape.SQUARE
    @DrawableRes var leftIcon: Int = 0
    var isLeftIndicatorVisible: Boolean = false

    @DrawableRes var rightIcon: Int = 0
    var isRightIconFaded: Boolean = false
    var rightCount: Int = 0
    var rightBadge: BadgeModel? = null

    var isSelected: Boolean = false
    var showCoachMark: Boolean = false

    var longClickListener: MNConsumer<in MenuItemComponent>? = null
    var rightItemClickListener: MNConsumer<in MenuItemModel>? = null

    fun toggleSelected(selected: Boolean): MenuItemModel = apply { isSelected = selected }

    fun hasTitle(): Boolean = title.isNotEmpty()
    fun hasLeftIcon(): Boolean = leftIcon != 0
    fun hasLeftAvatar(): Boolean = leftAvatar.isNotBlank()
    fun hasLeftItem(): Boolean = hasLeftIcon() || hasLeftAvatar()
    fun hasRightIcon(): Boolean = rightIcon != 0
    fun hasRightCount(): Boolean = rightCount > 0
    fun hasRightIndicator(): Boolean = rightBadge != null
    fun hasRightItem(): Boolean = hasRightIcon() || hasRightCount() || hasRightIndicator()
    fun hasCoachMark(): Boolean = showCoachMark

    fun signalLongClickListener(component: MenuItemComponent) {
        longClickListener?.accept(component)
    }

    fun signalRightItemClickListener() {
        rightItemClickListener?.accept(this)
    }
}
