package app.course.toc2

import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import kotlinx.coroutines.delay

/**
 * Suspends, so it must run in a coroutine. Cancelling it during the delay leaves isNavigating set.
 */
class ClearPendingFlagLambda(private val viewModel: TableOfContentsFragmentViewModel) {
    suspend operator fun invoke() {
        // Clears the navigating flag after a short delay
        delay(300)
        viewModel.isNavigating = false
    }
}
