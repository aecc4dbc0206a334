/*
 * Declares the use case that fetches the generator's questions as a suspend call giving either
 * questions or a command error.
 */
package com.syrino.android.features.aboutmegenerator.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions

/**
 * Fetches the questions the about-me generator asks.
 */
interface GetAboutMeQuestions {
    suspend operator fun invoke(): SimpleResult<AboutMeQuestions, CommandError>
}
