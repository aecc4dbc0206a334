package com.syrino.android.ui.components.recycler

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.PageLoadResult
import timber.log.Timber

/**
 * Clears the adapter's model and fetches it again through the previous-page strategy if set,
 * otherwise the next-page strategy. If a force refresh is already running, only [onFinished]
 * is called. Errors go to the postFetchErrorHandler and [errorConsumer]; on success
 * [onFinished] runs, the model is marked refreshed and the adapter is notified unless the
 * postFetchSuccessHandler handled the result.
 */
suspend fun forceRefresh(
    adapter: ComponentAdapter<*>,
    onFinished: MNAction,
    errorConsumer: MNConsumer<Any?>,
) {
    // A refresh already in flight is not restarted, but onFinished still runs so the caller's
    // completion path is reached either way.
    if (adapter.isForceRefreshing) {
        Timber.d("Skipped refresh because we already in the middle of a fetch.isForceRefreshing: ${adapter.isForceRefreshing}")
        onFinished.run()
        return
    }

    Timber.d("Starting force refresh")

    val model = adapter.source
    // The model is cleared before the strategy is checked, so with neither strategy set this
    // returns with an empty model and without calling onFinished.
    model.clear()

    val prevStrategy = model.previousPageLoadStrategy
    val isUpwardRefresh = prevStrategy != null

    val strategy = prevStrategy ?: model.nextPageLoadStrategy ?: return

    // Set before the suspending fetch so loadNextPage and loadPreviousPage hide their spinner and
    // skip loading until the refresh ends.
    adapter.isForceRefreshing = true
    when (val result = strategy.fetchMore()) {
        PageLoadResult.NoOp -> {
            adapter.notifyDataSetChanged()
            adapter.isForceRefreshing = false
            onFinished.run()
        }
        is PageLoadResult.Error -> {
            adapter.postFetchErrorHandler?.accept(result.error)
            errorConsumer.accept(result.error)
            adapter.isForceRefreshing = false
        }
        is PageLoadResult.Success -> {
            val direction = if (isUpwardRefresh) {
                ComponentAdapter.PaginationDirection.BACKWARDS
            } else {
                ComponentAdapter.PaginationDirection.FORWARD
            }
            // The first argument is true here and false in the page-load functions.
            val paginationResult = PaginationResult(true, direction, result.count)
            onFinished.run()
            model.onRefreshComplete()
            // A handler returning true has applied the update itself; null or false falls back to
            // a full redraw.
            if (adapter.postFetchSuccessHandler?.accept(paginationResult) != true) {
                adapter.notifyDataSetChanged()
            }
            // Cleared only after notification, so page loads started meanwhile are still skipped.
            adapter.isForceRefreshing = false
        }
    }
}
