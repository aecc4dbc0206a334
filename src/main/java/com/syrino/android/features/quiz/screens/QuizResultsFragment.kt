/*
 * Renders a graded quiz attempt from the fragment's arguments. The card, the attempt and the
 * course name are read lazily from the bundle that create fills, each with a fallback. They are
 * then turned into one QuizResultsModel, whose figures feed a Compose column of QuizResultsHeader
 * and ResultsContent. create and the lazy properties must agree on the three keys; a key that does
 * not match leaves its value at the fallback.
 */
package com.syrino.android.features.quiz.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.components.QuizResultsHeader
import com.syrino.android.features.quiz.components.QuizResultsModel
import com.syrino.android.features.quiz.components.ResultsContent
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

/**
 * Shows a graded quiz attempt: the quiz header and the results (right answers, score, pass
 * mark and outcome).
 */
class QuizResultsFragment : MBFragment() {

    /**
     * The as? cast gives null both for a missing argument and for one of another type, so in
     * either case the empty card is used.
     */
    private val card: CourseItemCard by lazy { arguments?.getSerializable("quiz_card") as? CourseItemCard ?: CourseItemCard.empty() }
    /**
     * With no stored attempt, the fallback is a new QuizAttemptData, whose counts are zero and
     * whose passed flag is false.
     */
    private val attempt: QuizAttemptData by lazy { getArgumentSafe("quiz_attempt", QuizAttemptData()) }
    private val courseName: String by lazy { getArgumentSafe("course_name", "") }

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Built once for each onCreateView; this is where the lazy arguments are first read.
        val model = QuizResultsModel(card, attempt)
        return ComposeView(inflater.context).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it follows
            // the fragment's view rather than window attachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MNTheme {
                    Column {
                        QuizResultsHeader(card.postTitle, courseName)
                        ResultsContent(
                            titleText = model.title.get(),
                            totalCorrect = model.totalCorrect,
                            total = model.total,
                            currentScore = model.score,
                            passScore = model.passScore,
                            passOrFail = model.passOrFail,
                            displayPassCriteria = model.shouldShowPassCriteria,
                        )
                    }
                }
            }
        }
    }

    companion object {
        /** Results of [attempt] at the quiz [card] of [course]. */
        fun create(course: Course<*>, card: CourseItemCard, attempt: QuizAttemptData): QuizResultsFragment {
            val fragment = QuizResultsFragment()
            val arguments = fragment.arguments ?: Bundle()
            val values = linkedMapOf<String, Any>(
                "quiz_card" to card,
                "quiz_attempt" to attempt,
                "course_name" to course.name.get(MBApplication.getContext()),
            )
            for ((key, value) in values) {
                // Each value must be Serializable, or this cast throws ClassCastException before
                // the fragment is returned.
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
