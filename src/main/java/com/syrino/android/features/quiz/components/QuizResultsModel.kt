package com.syrino.android.features.quiz.components

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The figures of a graded quiz attempt as the results screen shows them: the quiz's results
 * title, right answers of all, the score, the pass mark and whether the attempt passed.
 */
class QuizResultsModel(card: CourseItemCard, attempt: QuizAttemptData) : BaseComponentModel<QuizResultsModel>() {

    val title: MNString = MNString.fromStringRes(R.string.course_quiz_results, card.postTitle)

    val totalCorrect: Int = attempt.totalCorrect

    val total: Int = attempt.totalQuestions

    val score: Int = attempt.score

    val passScore: Int = attempt.passingScore

    val passOrFail: Boolean = attempt.passed

    /** The pass mark is shown only for quizzes that have one. */
    val shouldShowPassCriteria: Boolean = attempt.passingScore > 0
}
