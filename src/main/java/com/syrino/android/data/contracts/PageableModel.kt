package com.syrino.android.data.contracts

/**
 * A list of items that loads more pages on demand, forward, backward or both; a direction that
 * doesn't page has no load strategy.
 */
interface PageableModel {

    /** The count of items loaded so far. */
    val count: Int

    val previousPageLoadStrategy: PageLoadStrategy?

    val nextPageLoadStrategy: PageLoadStrategy?

    /**
     * Empty when nothing is loaded and neither direction has more to load.
     */
    fun isSourceEmpty(): Boolean =
        count == 0 && previousPageLoadStrategy?.hasMore != true && nextPageLoadStrategy?.hasMore != true

    fun clear()

    /** Called once a forced refresh has reloaded the model. */
    fun onRefreshComplete() {}
}
