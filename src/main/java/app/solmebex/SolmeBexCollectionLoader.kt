package app.solmebex

import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.ui.components.recycler.loadPages
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Loads the first page of a space collection when its screen is set up, through the collection's
 * own page strategy, and adds it to the list (its loader row, bound while this fetch runs, fetches
 * nothing). [continuation] is the coroutine slot of the launch call and is not used.
 */
class SolmeBexCollectionLoader(
    private val fragment: SolmeBexCollectionFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadPages(fragment.componentAdapter)
    }
}
