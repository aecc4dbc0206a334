package com.syrino.android.data.contracts

import androidx.compose.runtime.mutableStateOf

data class PageLoadStrategy(
    val fetch: suspend () -> PageLoadResult
) {
    /**
     * Held in Compose state, so composables that read hasMore or isFetching recompose when they
     * change.
     */
    private val _hasMore = mutableStateOf(true)
    var hasMore : Boolean
        get() = _hasMore.value
        set(value) {
            _hasMore.value = value
        }
    private val _isFetching = mutableStateOf(false)
    var isFetching : Boolean
        get() = _isFetching.value
        set(value) {
            _isFetching.value = value
        }

    var onPageLoadListener : (suspend (PageLoadResult) -> Unit)? = null

    fun clear() {
        hasMore = true
        isFetching = false
    }

    /**
     * Only Success updates hasMore, so after an Error a later call retries. If fetch throws,
     * isFetching is reset and the exception propagates to the caller.
     */
    suspend fun fetchMore() : PageLoadResult {
        if (!hasMore || isFetching) {
            return PageLoadResult.NoOp
        }
        isFetching = true
        val result = try {
            fetch()
        } finally {
            isFetching = false
        }
        if (result is PageLoadResult.Success) {
            hasMore = result.hasMore
        }
        // Runs after the state update for both Success and Error, but never for NoOp.
        onPageLoadListener?.invoke(result)
        return result
    }
}
