/*
 * Tracks components through weak references, so the list never keeps them alive. Every mutator is
 * synchronized on the instance. Cleared references still count in size until prune,
 * getValidAndPrune or remove drops them.
 */
package com.syrino.android.models.utils

import java.lang.ref.WeakReference

class WeakList<T : Any> internal constructor()
{
    private val references = ArrayList<WeakReference<T>>()

    val size: Int
        get() = references.size

    @Synchronized
    fun add(uiComponent: T)
    {
        references.add(WeakReference(uiComponent))
    }

    @Synchronized
    fun clear()
    {
        references.clear()
    }

    @Synchronized
    fun getValidAndPrune(): MutableList<T>
    {
        val result: MutableList<T> = ArrayList()
        // The returned list holds strong references, so these components stay alive while the
        // caller uses them.
        val valid = references.mapNotNull { it.get() }
        result.addAll(valid)
        prune()

        return result
    }

    fun isEmpty(): Boolean = references.isEmpty()

    @Synchronized
    fun prune()
    {
        references.removeAll { it.get() == null }
    }

    @Synchronized
    fun remove(uiComponent: T?)
    {
        references.removeAll { reference ->
            val component: T? = reference.get()

            component == null || component === uiComponent
        }
    }
}
