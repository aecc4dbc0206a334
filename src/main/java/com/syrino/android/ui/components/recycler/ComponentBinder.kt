package com.syrino.android.ui.components.recycler

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Turns one kind of list item into a component: says which items it takes, makes the component
 * for a row and fills it with an item when the row is bound.
 */
abstract class ComponentBinder<T, C : BaseComponent<*, *>> {
    abstract fun canBind(data: T): Boolean

    abstract fun createComponent(): C

    abstract fun populateComponent(component: C, data: T)
}
