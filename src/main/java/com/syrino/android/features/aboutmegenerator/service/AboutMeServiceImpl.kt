package com.syrino.android.features.aboutmegenerator.service

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData

/**
 * The about-me generator of the current network on the server: its questions, and the text it
 * writes from the answers.
 */
class AboutMeServiceImpl {

    suspend fun getQuestions(): SimpleResult<AboutMeQuestionsData, CommandError> =
        CommandExecutor.await(CommandExecutor.commandService.getAboutMeQuestions(Network.current().id))

    /** Sends the answered [questions]; unanswered ones are left out. */
    suspend fun generateAboutMe(questions: AboutMeQuestions): SimpleResult<AboutMeData, CommandError> {
        val answers = questions.questions
            .filter { !it.answer.isNullOrBlank() }
            .map { mapOf("question_id" to it.questionId, "answer" to it.answer) }
        return CommandExecutor.await(
            CommandExecutor.commandService.generateAboutMe(Network.current().id, mapOf("answers" to answers))
        )
    }
}
