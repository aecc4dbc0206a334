package com.syrino.android.ui.components.recycler

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.extensions.visible

/**
 * Shows the loading spinner unless a force refresh is running, fetches the previous page via
 * the model's backwards strategy, and forwards the result through the adapter's handlers.
 */
suspend fun loadPreviousPage(adapter: ComponentAdapter<*>) {
    // The visibility is set before the guard, so the spinner is hidden whenever a force refresh is
    // running, even though the function then returns.
    adapter.spinner.itemView.visible(!adapter.isForceRefreshing)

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
