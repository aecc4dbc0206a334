package app.dispatch2

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.feed.components.coursework.CourseworkComposite

/**
 * Fetches the latest quiz attempt of the composite's model and populates the composite
 * with that attempt, or without one when the fetch fails.
 */
class LatestQuizAttemptLoader(
    private val composite: CourseworkComposite
) {
    suspend operator fun invoke() {
        val result = composite.model.fetchLatestQuizAttempt()
        // A failed fetch still populates the composite, only without an attempt, so it is never
        // left waiting on the fetch.
        when (result) {
            is SimpleResult.Success -> composite.populateWithAttempt(result.data)
            is SimpleResult.Failure -> composite.populateWithoutAttempt()
        }
    }
}
