package app.solmebex

import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Loads the first page of a space collection when its screen is set up, through the collection's
 * own page strategy. [continuation] is the coroutine slot of the launch call and is not used.
 */
class SolmeBexCollectionLoader(
    private val fragment: SolmeBexCollectionFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.collectionSource.nextPageLoadStrategy?.fetchMore()
    }
}
