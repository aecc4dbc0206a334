package com.syrino.android.data.contracts

/**
 * A list that loads in pages: its loaded count and the strategies that fetch the page before and
 * after what it holds (null where it does not page that way).
 */
interface PageableModel {

    val previousPageLoadStrategy: PageLoadStrategy?

    val nextPageLoadStrategy: PageLoadStrategy?

    /** The number of items loaded so far. */
    val count: Int

    /** Drops the loaded items so that the next fetch starts over. */
    fun clear()
}
