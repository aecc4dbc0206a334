package com.syrino.android.ui.components.recycler

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Turns one kind of list item into a component: says which items it takes, makes the component
 * for a row and fills it with an item when the row is bound. A binder of a wider item type (T is
 * `in`) serves wherever a narrower one is asked for.
 */
interface ComponentBinder<in T, C : BaseComponent<*, *>> {
    fun canBind(data: T): Boolean

    fun createComponent(): C

    fun populateComponent(component: C, data: T)
}
