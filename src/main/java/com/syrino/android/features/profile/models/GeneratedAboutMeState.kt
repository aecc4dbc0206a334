package com.syrino.android.features.profile.models

import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions

/**
 * State of the generated "about me" suggestion on the profile edit screen.
 */
sealed class GeneratedAboutMeState {
    /** Nothing asked yet; [getSuggestions] fetches the questions. */
    class Default(val getSuggestions: suspend () -> Unit) : GeneratedAboutMeState()

    data object Loading : GeneratedAboutMeState()

    /** The questions loaded; [retry] opens the suggestion screen with them again. */
    class Success(val questions: AboutMeQuestions, val retry: () -> Unit) : GeneratedAboutMeState() {
        fun onClick() = retry()
    }

    /** A suggestion was taken into the about-me text. */
    data object Complete : GeneratedAboutMeState()
}
