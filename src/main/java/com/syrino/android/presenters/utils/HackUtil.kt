package com.syrino.android.presenters.utils

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * Small generic helpers for places where the types can't be spelled out (Java callers, erased
 * generics): unchecked casts, null-safe map and list look-ups, and fragment arguments from a map.
 */
object HackUtil
{
    /**
     * Casts without a check; a wrong type fails only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> magicCast(value: Any?): T = value as T

    /**
     * The value under [key], or [defaultValue] when the map is null or has no non-null value there.
     */
    @JvmStatic
    fun <K, V> getOrDefault(map: Map<K, V>?, key: K, defaultValue: V): V = map?.get(key) ?: defaultValue

    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun <T> createList(vararg items: T): ArrayList<T> = arrayListOf(*items)

    /**
     * Pairs keys with values by position; keys past the end of [values] are left out.
     */
    @JvmStatic
    fun <K, V> createMap(keys: Array<K>, values: Array<V>): HashMap<K, V> =
        HashMap<K, V>().apply { keys.zip(values).forEach { (key, value) -> put(key, value) } }

    @JvmStatic
    fun <T> last(list: List<T>?): T? = list?.lastOrNull()

    /**
     * Sets the map's entries as the fragment's arguments, replacing any it had.
     */
    @JvmStatic
    fun attachFragmentArgs(fragment: Fragment, arguments: Map<String, Any?>)
    {
        fragment.arguments = bundleOf(*arguments.toList().toTypedArray())
    }

    @JvmStatic
    fun attachDialogArgs(dialog: Fragment, arguments: Map<String, Serializable?>)
    {
        attachFragmentArgs(dialog, arguments)
    }
}
