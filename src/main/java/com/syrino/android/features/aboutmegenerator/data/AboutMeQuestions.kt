package com.syrino.android.features.aboutmegenerator.data

import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import java.io.Serializable

/**
 * The about-me questions put to the member, each with the answer given so far.
 */
class AboutMeQuestions(val questions: List<AboutMeQuestionAndAnswer> = emptyList()) : Serializable {

    /** Forgets every answer given so far. */
    fun clearAllAnswers() {
        questions.forEach { it.answer = null }
    }

    /** Gives [answer] to the question with [questionId]; an unknown id changes nothing. */
    fun setAnswer(questionId: String, answer: String) {
        questions.firstOrNull { it.questionId == questionId }?.answer = answer
    }
    companion object {
        /** The questions of [data], none answered yet. */
        @JvmStatic
        fun createFromData(data: AboutMeQuestionsData): AboutMeQuestions =
            AboutMeQuestions(data.questions.map { AboutMeQuestionAndAnswer(it.id, it.question) })
    }
}
