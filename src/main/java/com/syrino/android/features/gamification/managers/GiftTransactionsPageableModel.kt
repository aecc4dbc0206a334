package com.syrino.android.features.gamification.managers

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.gamification.data.GiftTransactionData
import kotlinx.coroutines.launch

/**
 * The gifts member [userId] received (or, when [received] is false, sent), a page at a time.
 *
 * The API layer (CommandService) has no endpoint that lists gift transactions, so a page load
 * ends in an error that says so; the list then shows its empty state.
 */
class GiftTransactionsPageableModel(
    val userId: Long,
    val received: Boolean,
) : ListIndexablePageableModel<GiftTransactionData>() {

    /** Grows whenever the loaded items change, so that screens reading it redraw. */
    var revision by mutableIntStateOf(0)
        private set

    /** The error of the last page load, null after a successful one. */
    var lastError: CommandError? = null
        private set

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { fetchNextPage() }

    private suspend fun fetchNextPage(): PageLoadResult {
        val error = CommandError.genericClientError(NO_ENDPOINT_MESSAGE)
        lastError = error
        // Nothing more can come without an endpoint, so the list stops asking for pages.
        nextPageLoadStrategy.hasMore = false
        revision++
        return PageLoadResult.Error(error)
    }

    /** Loads the next page, if there is one and none is loading. */
    suspend fun loadNextPage(): PageLoadResult = nextPageLoadStrategy.fetchMore()

    /**
     * Drops what is loaded and loads the first page again; [onComplete] hears whether that worked.
     */
    fun refresh(onComplete: (Boolean) -> Unit) {
        MBApplication.scope.launch {
            clear()
            val result = loadNextPage()
            onRefreshComplete()
            onComplete(result is PageLoadResult.Success)
        }
    }

    override fun clear() {
        super.clear()
        lastError = null
        nextPageLoadStrategy.clear()
        revision++
    }

    companion object {
        const val NO_ENDPOINT_MESSAGE = "Gift transactions can't be listed: the API has no endpoint for them."
    }
}
