package com.syrino.android.features.profile.screens

import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.ui.views.ButtonView

// Fetches the About Me questions and stops the button's spinner when done.
suspend fun AboutMeFetchCoroutine(
    fragment: AddIntroFragment,
    useCase: GetAboutMeQuestionsImpl,
    button: ButtonView,
) {
    // Runner branch 1 hides the spinner on this button when it runs.
    fragment.fetchAboutMeQuestions(useCase, ProfileActionRunner(button, 1))
}
