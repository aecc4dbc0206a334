package com.syrino.android.data.models.people

import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadStrategy

/**
 * The members shown present in a space, in the order they are listed, loaded page by page
 * forward by the subclass's next-page strategy.
 */
abstract class SpacePresence<T> : IndexablePageableModel<T> {

    protected val memberList: MutableList<T> = ArrayList()

    override val count: Int get() = memberList.size

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override fun getItem(index: Int): T = memberList[index]

    override fun getItemPosition(item: T): Int = memberList.indexOf(item)

    override fun iterator(): Iterator<T> = memberList.iterator()

    override fun clear() {
        memberList.clear()
        nextPageLoadStrategy?.clear()
    }
}
