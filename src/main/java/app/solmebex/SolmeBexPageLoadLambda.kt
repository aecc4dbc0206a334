/*
 * Suspending page loader that turns the callback-based fetchPage into a coroutine. Both
 * DeferredCallback wrappers share one CompletableDeferred, so whichever callback completes it
 * resumes the await.
 */
@file:Suppress("UNCHECKED_CAST")

package app.solmebex

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment

import app.deferred.DeferredCallback

import kotlinx.coroutines.CompletableDeferred

class SolmeBexPageLoadLambda(private val owner: SolmeBexCollectionPagedModel, private val fragment: SolmeBexCollectionFragment) : suspend () -> PageLoadResult {
    override suspend fun invoke(): PageLoadResult {
        val deferred = CompletableDeferred<SimpleResult<List<SearchResultData>, CommandError>>()
        // The fragment is passed in the SubscriptionHandler position.
        SolmeBexCollectionPagedModel.fetchPage(
            owner,
            fragment,
            DeferredCallback(deferred as CompletableDeferred<Any?>, 24),
            DeferredCallback(deferred as CompletableDeferred<Any?>, 25)
        )
        // A success passes the page size and whether it was non-empty, so zero items give
        // Success(0, false); a failure wraps its CommandError.
        return deferred.await().let { result ->
            when (result) {
                is SimpleResult.Success -> PageLoadResult.Success(
                    result.data.size,
                    result.data.isNotEmpty()
                )
                is SimpleResult.Failure -> PageLoadResult.Error(result.error)
            }
        }
    }
}
