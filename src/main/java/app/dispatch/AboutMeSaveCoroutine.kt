package app.dispatch

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

// region Coroutines

/**
 * Generates the member's about-me text and posts it back as the fragment's result;
 * on failure shows an error and runs [onComplete].
 */
suspend fun saveAboutMe(fragment: AboutMeSuggestionFragment, onComplete: AboutMeSubmitCallback) {
    val result = fragment.aboutMeUseCase.invoke(fragment.getQuestions())
    when (result) {
        is SimpleResult.Success -> {
            // On success the text is stored on the current user before the interaction id is
            // posted and the screen closes.
            User.current().introductionText = result.data.text
            MBFragment.postResult(fragment.requestID, result.data.interactionId)
            FragmentNavigator.handleBackPressed()
        }
        is SimpleResult.Failure -> {
            // onComplete runs only on failure. On success the screen is closed instead.
            DialogUtil.showError(R.string.about_me_save_error)
            onComplete.run()
        }
    }
}

// endregion
