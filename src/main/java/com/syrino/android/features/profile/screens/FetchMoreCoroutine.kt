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
