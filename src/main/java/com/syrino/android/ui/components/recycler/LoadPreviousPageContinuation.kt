package com.syrino.android.ui.components.recycler

import com.syrino.android.data.contracts.PageLoadResult

/**
 * Unless a force refresh is running (its row's bind then hides the spinner), fetches the previous
 * page via the model's backwards strategy, and forwards the result through the adapter's handlers.
 */
suspend fun loadPreviousPage(adapter: ComponentAdapter<*>) {
    if (adapter.isForceRefreshing) return

    val strategy = adapter.source.previousPageLoadStrategy ?: return

    when (val result = strategy.fetchMore()) {
        PageLoadResult.NoOp -> {
            // Nothing was loaded, so nothing is notified.
        }
        is PageLoadResult.Error -> {
            adapter.postFetchErrorHandler?.accept(result.error)
        }
        is PageLoadResult.Success -> {
            // The direction is always BACKWARDS here, whatever strategy the model also holds.
            val paginationResult = PaginationResult(
                false,
                ComponentAdapter.PaginationDirection.BACKWARDS,
                result.count,
            )
            adapter.notifyItemsAdded(paginationResult)
        }
    }
}
