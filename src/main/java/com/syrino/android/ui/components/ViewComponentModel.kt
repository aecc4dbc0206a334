package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a ViewComponent: besides the shared state, whether the wrapped view fills its parent's
 * height.
 */
class ViewComponentModel : BaseComponentModel<ViewComponentModel>() {
    var matchParentHeight: Boolean = false
        private set

    fun setMatchParentHeight(): ViewComponentModel = apply { matchParentHeight = true }
}
