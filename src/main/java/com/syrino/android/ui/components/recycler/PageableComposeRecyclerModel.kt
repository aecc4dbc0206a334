package com.syrino.android.ui.components.recycler

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageableModel

/**
 * A paged list for a [PageableComposeRecyclerComponent]: its items come from [pageableModel],
 * which loads its next page as the list nears its end and reloads from the start when pulled.
 */
class PageableComposeRecyclerModel(
    val pageableModel: PageableModel,
) : BaseComposeRecyclerModel<PageableComposeRecyclerModel>() {

    override val canPullToRefresh: Boolean get() = true

    /** Counts the loads that changed the model, so that the list redraws after each. */
    var loadCount: Int by mutableIntStateOf(0)
        private set

    /** Loads the next page unless one is loading or there are no more. */
    suspend fun loadNextPage(): PageLoadResult {
        val result = pageableModel.nextPageLoadStrategy?.fetchMore() ?: PageLoadResult.NoOp
        if (result is PageLoadResult.Success) loadCount++
        return result
    }

    /**
     * Empties the model and loads its first page again: [onRefresh] runs once that page is in,
     * [onError] if it failed.
     */
    suspend fun performPullToRefresh(onRefresh: (() -> Unit)?, onError: ((CommandError) -> Unit)?) {
        pageableModel.clear()
        pageableModel.previousPageLoadStrategy?.clear()
        pageableModel.nextPageLoadStrategy?.clear()
        loadCount++
        when (val result = loadNextPage()) {
            is PageLoadResult.Error -> onError?.invoke(result.error)
            else -> {
                pageableModel.onRefreshComplete()
                onRefresh?.invoke()
            }
        }
    }

    override suspend fun refresh() {
        performPullToRefresh(null, null)
    }
}
