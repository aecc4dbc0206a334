/*
 * Adapts the about-me service to the questions use case, turning the server's question data into
 * AboutMeQuestions with no answers set.
 */
package com.syrino.android.features.aboutmegenerator.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl

/**
 * [GetAboutMeQuestions] through the about-me service.
 */
class GetAboutMeQuestionsImpl(private val service: AboutMeServiceImpl) : GetAboutMeQuestions {
    /**
     * A success is rebuilt through createFromData, so every question starts unanswered; a failure
     * passes its error on unchanged, so callers get one result type.
     */
    override suspend fun invoke(): SimpleResult<AboutMeQuestions, CommandError> =
        when (val result = service.getQuestions()) {
            is SimpleResult.Success -> SimpleResult.Success(AboutMeQuestions.createFromData(result.data))
            is SimpleResult.Failure -> SimpleResult.Failure(result.error)
        }
}
