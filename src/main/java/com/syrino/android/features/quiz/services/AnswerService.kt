package com.syrino.android.features.quiz.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PostData
import com.syrino.android.data.result.SimpleResult

/** Sends the member's answer to one quiz question. */
interface AnswerService {
    suspend fun submitAnswer(questionId: Long, choiceId: String): SimpleResult<PostData, CommandError>
}
