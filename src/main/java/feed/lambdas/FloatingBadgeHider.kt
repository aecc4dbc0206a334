/*
 * Waits three seconds, then hides the floating badge; cancelling during the wait skips the hide.
 */
package feed.lambdas

import com.syrino.android.features.feed.shared.FeedComposite
import kotlinx.coroutines.delay

class FloatingBadgeHider(
  private val composite: FeedComposite
) {
    suspend fun invoke() {
        delay(3000L)
        composite.hideFloatingBadge()
    }
}
