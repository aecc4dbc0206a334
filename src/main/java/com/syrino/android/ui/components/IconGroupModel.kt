package com.syrino.android.ui.components

import android.view.Gravity
import androidx.annotation.DrawableRes
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of an [IconGroupComponent]: the icons of the row, in order, and where the row sits
 * (a Gravity value).
 */
class IconGroupModel : BaseComponentModel<IconGroupModel>() {

    val iconResIds = ArrayList<Int>()

    var iconGravity: Int = Gravity.START
        private set

    fun addIconResId(@DrawableRes resId: Int): IconGroupModel = apply { iconResIds.add(resId) }

    fun setIconGravity(gravity: Int): IconGroupModel = apply { iconGravity = gravity }
}
