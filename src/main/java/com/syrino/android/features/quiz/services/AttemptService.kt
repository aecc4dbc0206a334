package com.syrino.android.features.quiz.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData

/** The member's attempts at a course quiz: submitting one for grading and reading them back. */
interface AttemptService {
    /** Hands in the answered questions of quiz [quizId]; the result is the graded attempt. */
    suspend fun submitQuizAttempt(quizId: Long): SimpleResult<QuizAttemptData, CommandError>

    suspend fun fetchQuizAttempt(attemptId: Long): SimpleResult<QuizAttemptData, CommandError>

    /** The member's latest attempt at quiz [quizId] (it may still be in progress). */
    suspend fun fetchLatestQuizAttempt(quizId: Long): SimpleResult<QuizAttemptThinData, CommandError>
}
