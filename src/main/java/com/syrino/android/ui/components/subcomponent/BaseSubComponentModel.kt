package com.syrino.android.ui.components.subcomponent

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a sub-component, an item that a component places inside its own layout (such as the
 * items in a title's gutters), under an id naming its slot.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseSubComponentModel<T> : BaseComponentModel<T>() {
    private var itemId: String = ""

    /**
     * The slot this item fills in its host; an item set with the same id replaces it.
     */
    val id: String
        get() = itemId

    fun setId(id: String): T {
        itemId = id
        return this as T
    }
}
