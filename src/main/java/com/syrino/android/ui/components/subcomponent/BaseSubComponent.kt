package com.syrino.android.ui.components.subcomponent

import android.view.View
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * An item that a component places inside its own layout, such as an item in a title's gutter. Its
 * content view is the view it inflated; most items need no set-up beyond populating it.
 */
abstract class BaseSubComponent<C : BaseSubComponent<C, M>, M : BaseSubComponentModel<M>>(model: M) :
    BaseComponent<C, M>(model) {

    val contentView: View
        get() = getRootView()

    override fun onInitializeLayout(view: View) = Unit

    /** The size in pixels of this dimension resource, read with the item's view context. */
    @JvmName("resolveDimenOf")
    protected fun Int.resolveDimen(): Int = contentView.resources.getDimensionPixelSize(this)
}
