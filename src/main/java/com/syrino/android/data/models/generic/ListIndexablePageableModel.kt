package com.syrino.android.data.models.generic

import com.syrino.android.data.contracts.IndexablePageableModel

/**
 * A pageable model whose loaded items are held in a list that its load strategies append to.
 */
abstract class ListIndexablePageableModel<T> : IndexablePageableModel<T> {

    val items: MutableList<T> = ArrayList()

    override val count: Int get() = items.size

    override fun getItem(index: Int): T = items[index]

    override fun getItemPosition(item: T): Int = items.indexOf(item)

    override fun iterator(): Iterator<T> = items.iterator()

    override fun clear() {
        items.clear()
    }
}
