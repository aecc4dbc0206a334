package app.dispatch2

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.quiz.screens.QuizResultsFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * Fetches a single quiz attempt and shows its results, or an error dialog when the fetch fails.
 * The action card is marked idle in both cases.
 */
class QuizAttemptResultLoader(
    private val composite: CourseworkComposite,
    private val attemptId: Long,
    private val model: ActionCardModel) {
    suspend operator fun invoke() {
        val result = composite.model.fetchQuizAttempt(attemptId)
        when (result) {
            is SimpleResult.Success -> {
                // The card is marked idle before the results screen is created, so it is already
                // idle if creating or showing it throws.
                model.markIdle()
                QuizResultsFragment.create(
                    composite.model.course,
                    composite.model.courseItemCard,
                    result.data
                ).show()
            }
            is SimpleResult.Failure -> {
                // Both outcomes mark the card idle first; only the follow-up differs, a results
                // screen or an error dialog.
                model.markIdle()
                DialogUtil.showError(result.error)
            }
        }
    }
}
