package com.syrino.android.models.utils

/**
 * A map that keeps at most [maxSize] entries: adding one more drops the entry that was added
 * first. Iteration follows insertion order.
 */
class FixedSizeHashMap<K, V> @JvmOverloads constructor(
    private var maxSize: Int = DEFAULT_MAX_SIZE
) : LinkedHashMap<K, V>()
{
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean = size > maxSize

    /** Changes the cap; entries beyond the new cap are dropped, the earliest added first. */
    fun setFixedSize(fixedSize: Int) {
        maxSize = fixedSize
        val iterator = entries.iterator()
        while (size > maxSize && iterator.hasNext()) {
            iterator.next()
            iterator.remove()
        }
    }

    companion object
    {
        const val DEFAULT_MAX_SIZE = 50
    }
}
