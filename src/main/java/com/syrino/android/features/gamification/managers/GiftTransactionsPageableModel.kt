package com.syrino.android.features.gamification.managers

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.gamification.data.GiftTransactionData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

/**
 * The gifts member [userId] received (or, when [received] is false, sent), a page at a time.
 * A failed page load keeps its error, which the list's empty state shows.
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

    private var page = 1

    private suspend fun fetchNextPage(): PageLoadResult {
        val deferred = CompletableDeferred<PageLoadResult>()
        NetworkPresenter.getGiftTransactions(null, userId, received, page, PER_PAGE,
            MNConsumer { result ->
                items.addAll(result.items)
                page++
                lastError = null
                revision++
                deferred.complete(PageLoadResult.Success(result.items.size, result.hasMoreItems()))
            },
            MNConsumer { error ->
                lastError = error
                revision++
                deferred.complete(PageLoadResult.Error(error))
            })
        return deferred.await()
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
        page = 1
        nextPageLoadStrategy.clear()
        revision++
    }

    companion object {
        const val PER_PAGE = 20
    }
}
