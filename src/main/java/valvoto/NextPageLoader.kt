/*
 * Asks the card's next-page strategy for more members and runs the action only when the fetch
 * succeeds. Errors, NoOp and a missing strategy are all ignored.
 */
package valvoto

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import kotlinx.coroutines.CoroutineScope

internal class NextPageLoader(
  private val card: LargeSegmentPromptCard,
  private val action: MNAction,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The safe call yields null when no strategy is set, and the null branch below handles that
    // case.
    when (val result = card.completeSuggestedMembersModel.nextPageLoadStrategy?.fetchMore()) {
      is PageLoadResult.Success -> action.run()
      is PageLoadResult.Error -> Unit
      PageLoadResult.NoOp -> Unit
      null -> Unit
    }
  }
}
