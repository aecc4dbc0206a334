/*
 * Holds an ordered list of component binders, where each binder's list position is its index.
 * Lookups use the registry's first-match search. Removing an out-of-range index logs to
 * Crashlytics instead of throwing.
 */
package com.syrino.android.ui.components.recycler

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.components.todo.base.BaseComponent

class ComponentBinderGroup<T> : ComponentBinderRegistry<T> {
    private val binders: MutableList<ComponentBinder<T, BaseComponent<*, *>>> = mutableListOf()
    override fun getBinders() = binders

    /** How many binders are registered; a new binder's index. */
    @get:JvmName("binderCount")
    val count: Int get() = binders.size
    /**
     * With no matching binder, the index is -1, getOrNull returns null, and the fallback message
     * is used.
     */
    fun getDebugStringForData(data: T) = getBinders().getOrNull(findBinderIndex(data))?.toString() ?: "Couldn't find binder for data '$data'"
    fun unregister(index: Int) {
        val item = getBinders().getOrNull(index)
        if (item != null) {
            // Removing a binder shifts every later binder's index down by one.
            getBinders().remove(item)
        } else {
            FirebaseCrashlytics.getInstance().log("Trying to unregister a non existing component binder at index $index from '${FragmentNavigator.getCurrentFragmentTag()}'")
        }
    }

    companion object {
        const val NOT_FOUND = -1
    }
}
