/*
 * Pairs a LinkedHashMap with a parallel key list, so values can be read by key or by insertion
 * position, and iteration gives the values in that order.
 */
package com.syrino.android.models.utils

/**
 * This map keeps all keys and values in insertion order. Element indexes correspond
 * to key indexes.
 */
class IndexedMap<K, V> : Iterable<V>
{
    private val map = LinkedHashMap<K, V>()
    private val keys = ArrayList<K>()

    operator fun get(key: K): V? = map[key]
    operator fun set(key: K, value: V) = put(key, value)

    operator fun get(index: Int): V? = map[keys[index]]
    /**
     * Goes through put with an existing key, so the entry keeps its position.
     */
    operator fun set(index: Int, value: V) = set(keys[index], value)

    operator fun contains(key: K): Boolean = map.containsKey(key)

    val size: Int
        get() = map.size

    fun indexAtKey(key: K): Int = keys.indexOf(key)

    override fun iterator(): kotlin.collections.Iterator<V> = map.values.iterator()

    fun keyAtIndex(index: Int): K? = keys[index]

    /**
     * Putting an existing key again replaces its value without moving it.
     */
    fun put(key: K, value: V)
    {
        if (!map.containsKey(key))
        {
            keys.add(key)
        }
        map[key] = value
    }

    fun remove(key: K)
    {
        map.remove(key)
        // Every key after the removed one shifts down by one index.
        keys.remove(key)
    }
}
