package com.syrino.android.ui.components.recycler

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.extensions.visible

/**
 * Shows the loading spinner unless a force refresh is running, fetches the next page via the
 * model's forward strategy, and forwards results / errors through the adapter's post-fetch
 * handlers.
 */
suspend fun loadNextPage(adapter: ComponentAdapter<*>) {
    // The visibility is set before the guard, so the spinner is hidden whenever a force refresh is
    // running, even though the function then returns.
    adapter.spinner.itemView.visible(!adapter.isForceRefreshing)

    if (adapter.isForceRefreshing) return

    val strategy = adapter.source.nextPageLoadStrategy ?: return

    when (val result = strategy.fetchMore()) {
        PageLoadResult.NoOp -> {
            // Nothing was loaded, so nothing is notified.
        }
        is PageLoadResult.Error -> {
            adapter.postFetchErrorHandler?.accept(result.error)
        }
        is PageLoadResult.Success -> {
            // The direction is always FORWARD here, even if the model also has a previous-page
            // strategy.
            val paginationResult = PaginationResult(
                false,
                ComponentAdapter.PaginationDirection.FORWARD,
                result.count,
            )
            adapter.notifyItemsAdded(paginationResult)
        }
    }
}
