/*
 * Wraps a nullable PageLoadStrategy as a suspend function that calls fetchMore on it, returning
 * null when no strategy was given and ignoring the scope argument.
 */
package app.recycler.lambdas

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import kotlinx.coroutines.CoroutineScope

class FetchMoreLambda(private val strategy: PageLoadStrategy?) : suspend (CoroutineScope) -> PageLoadResult? {
    override suspend fun invoke(scope: CoroutineScope): PageLoadResult? =
        strategy?.fetchMore()
}
