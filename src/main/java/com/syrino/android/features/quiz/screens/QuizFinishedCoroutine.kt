package com.syrino.android.features.quiz.screens

/**
 * The member finished the quiz on [fragment]: its answers are handed in for grading (the view
 * model then shows the results, or the error and lets the member submit again).
 */
suspend fun QuizFinishedCoroutine(fragment: QuizFragment) {
    fragment.viewModel.submitAnswers()
}
