/*
 * Provides a read-only delegate that caches the result of a computation and reruns it only when a
 * hash over its dependency properties' current values changes; dependsOn is a shorthand
 * constructor.
 */
package com.syrino.android.app.utils

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty0

class DependentProperty<out T>(
    private val dependencies: Array<KProperty0<*>>,
    private val computation: () -> T,
) : ReadOnlyProperty<Any?, T> {
    @Volatile
    private var cachedValue: Any? = null

    @Volatile
    private var cachedHash: Int? = null

    @Volatile
    private var initialized: Boolean = false

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Each read fingerprints every dependency by its equals hash, identity hash and class
        // hash, so replacing a value with an equal but different instance still counts as a
        // change.
        val hash = dependencies.fold(1) { acc, dep ->
            val value = dep.get()
            ((acc * 31 + (value?.hashCode() ?: 0)) * 31)
                .let { it + System.identityHashCode(value) }
                .let { it * 31 + (value?.javaClass?.hashCode() ?: 0) }
        }

        val h = cachedHash
        if (!initialized || h == null || hash != h) {
            // The hash is checked again under the lock, so concurrent readers that see the same
            // change run the computation only once.
            synchronized(this) {
                val h2 = cachedHash
                if (!initialized || h2 == null || hash != h2) {
                    cachedValue = computation()
                    cachedHash = hash
                    initialized = true
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        return cachedValue as T
    }
}

fun <T> dependsOn(
    dependencies: Array<KProperty0<*>>,
    computation: () -> T
): DependentProperty<T> {
    return DependentProperty(dependencies, computation)
}
