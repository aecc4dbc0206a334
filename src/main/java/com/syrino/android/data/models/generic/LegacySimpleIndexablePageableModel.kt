/*
 * Copies the given list and serves it by index, by iteration and by position; the paging half of
 * the legacy contract answers with no earlier or later items and no load strategy.
 */
package com.syrino.android.data.models.generic

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A legacy pageable model over a list held in memory; it never loads pages, so fetching reports
 * that nothing was added.
 */
@Suppress("DEPRECATION")
open class LegacySimpleIndexablePageableModel<T> @JvmOverloads constructor(
    list: List<T> = emptyList()
) : LegacyIndexablePageableModel<T> {

    /**
     * A copy of the constructor's list, so changes here do not reach the caller's list; rows added
     * or removed here show at once in count and getItem.
     */
    val items: MutableList<T> = ArrayList(list)

    override val loadStrategy: InfiniteLoadStrategy get() = InfiniteLoadStrategy.NONE

    override val count: Int get() = items.size

    override val hasPrevious: Boolean get() = false

    override val hasNext: Boolean get() = false

    override fun getItem(index: Int): T = items[index]

    /**
     * Gives -1 for an item not held; with duplicates, the first equal one.
     */
    override fun getItemPosition(item: T): Int = items.indexOf(item)

    override fun iterator(): Iterator<T> = items.iterator()

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        // Reports 0 added rows without any request; onError and the handler go unused.
        MNCallback.safeInvoke(onSuccess, 0)
    }

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        MNCallback.safeInvoke(onSuccess, 0)
    }

    override fun clear() {
        // Leaves the model empty for good, since no fetch ever refills it.
        items.clear()
    }
}
