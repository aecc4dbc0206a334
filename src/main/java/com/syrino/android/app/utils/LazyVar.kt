/*
 * Provides a read-write delegate that returns a lazily computed default until a value is assigned,
 * and from then on returns the assigned value; both reads and writes lock on the delegate.
 */
package com.syrino.android.app.utils

import sentinel.Uninitialized
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LazyVar<T>(initializer: () -> T) : ReadWriteProperty<Any?, T> {

    private val lazyInitializer = lazy(initializer)

    var isSet = false
    private var value: Any? = Uninitialized

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = synchronized(this) {
        if (isSet) {
            @Suppress("UNCHECKED_CAST")
            value as T
        } else {
            lazyInitializer.value
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = synchronized(this) {
        this.value = value
        isSet = true
    }
}
