package com.syrino.android.features.profile.screens

import com.syrino.android.data.contracts.PageLoadStrategy

/**
 * Each run makes one call to strategy.fetchMore and suspends until it returns; anything it throws
 * reaches the caller.
 */
private class FetchMoreCoroutine(val strategy: PageLoadStrategy) {
    suspend fun run() {
        strategy.fetchMore()
    }
}

/** Loads the next page of [strategy]; nothing happens when it has no more or is fetching. */
internal suspend fun fetchMoreCoroutine(strategy: PageLoadStrategy) {
    FetchMoreCoroutine(strategy).run()
}

/** Starts [strategy] over: its paging state is cleared, then the first page loads. */
internal suspend fun reloadCoroutine(strategy: PageLoadStrategy) {
    strategy.clear()
    FetchMoreCoroutine(strategy).run()
}

/** Loads a page of [strategy] unless one is being fetched already. */
internal suspend fun loadPageCoroutine(strategy: PageLoadStrategy) {
    if (!strategy.isFetching) FetchMoreCoroutine(strategy).run()
}
