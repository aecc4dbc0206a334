package app.search

import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.search.components.SearchResultEventPageComponent
import kotlinx.coroutines.CoroutineScope

/**
 * Opens the event page a search result stands for: its post, with a spinner while it loads. Runs
 * in the result component's lifecycleScope (EmailShareDialog kind 25).
 */
class EventPageCoroutine(private val component: SearchResultEventPageComponent) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ContentController.selectPostId(component.model.postData.id)
            .withSpinner(true)
            .go()
    }
}
