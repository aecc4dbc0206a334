package prompts

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Loads the next page of members near the user for a completed location prompt card, then runs
 * [action] once the page arrived; errors and loads with nothing to do end quietly. [continuation]
 * is the coroutine slot of the launch call and is not used.
 */
class LocationPromptJob(
    private val card: LargeLocationPromptCard,
    private val action: MNAction,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (card.completeSuggestedMembersModel.nextPageLoadStrategy?.fetchMore()) {
            is PageLoadResult.Success -> action.run()
            else -> Unit
        }
    }
}
