package com.syrino.android.ui.components.recycler

import com.syrino.android.data.contracts.PageLoadResult

/**
 * Picks the active strategy (previous-pagination if set, next-pagination otherwise), fetches
 * a block of pages, and forwards the result to the adapter's postFetchErrorHandler or adds
 * the loaded items.
 *
 * Returns immediately when neither strategy is set.
 */
suspend fun loadPages(adapter: ComponentAdapter<*>) {
    val strategies = adapter.source
    val previousStrategy = strategies.previousPageLoadStrategy
    val isUpwardPagination = previousStrategy != null
    // The previous-page strategy wins even when both are set, and that choice also fixes the
    // direction below.
    val strategy = (previousStrategy ?: strategies.nextPageLoadStrategy) ?: return

    // Unlike loadNextPage and loadPreviousPage, this neither checks isForceRefreshing nor changes
    // the spinner.
    val direction = if (isUpwardPagination) {
        ComponentAdapter.PaginationDirection.BACKWARDS
    } else {
        ComponentAdapter.PaginationDirection.FORWARD
    }

    when (val result = strategy.fetchMore()) {
        PageLoadResult.NoOp -> {
            // Nothing was loaded, so nothing is notified.
        }
        is PageLoadResult.Error -> {
            adapter.postFetchErrorHandler?.accept(result.error)
        }
        is PageLoadResult.Success -> {
            // False marks this as added pages rather than a refresh.
            val paginationResult = PaginationResult(false, direction, result.count)
            adapter.notifyItemsAdded(paginationResult)
        }
    }
}
