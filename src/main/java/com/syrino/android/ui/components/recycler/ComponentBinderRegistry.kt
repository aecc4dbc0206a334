/*
 * Maintains a mutable list of binders whose positions act as type IDs, and picks a binder for data
 * by first match.
 */
package com.syrino.android.ui.components.recycler

import com.syrino.android.ui.components.todo.base.BaseComponent
import timber.log.Timber

interface ComponentBinderRegistry<T> {
    fun getBinders(): MutableList<ComponentBinder<T, BaseComponent<*, *>>>

    fun getCount() = getBinders().size

    fun <C : BaseComponent<*, *>> register(binder: ComponentBinder<T, C>) {
        Timber.d("Registering Component Binder \"$binder\" as Type ID ${getBinders().size}")
        // The cast is unchecked because generics are erased, so nothing is verified at runtime.
        @Suppress("UNCHECKED_CAST")
        getBinders().add(binder as ComponentBinder<T, BaseComponent<*, *>>)
    }

    fun clear() {
        getBinders().clear()
    }

    operator fun get(index: Int) = getBinders()[index]

    /**
     * Registration order sets priority. The earliest binder whose canBind accepts the data wins.
     */
    fun findBinder(data: T) = getBinders().firstOrNull { it.canBind(data) }

    fun findBinderIndex(data: T) = getBinders().indexOfFirst { it.canBind(data) }
}
