package com.syrino.android.features.onboarding.external.screens.authentication.social

import android.content.Context
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.ViewTaps
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.agreeToTerms
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.errorDialog
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.launchOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.onboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.tapButton
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Signing up with Facebook: the Facebook SDK's login, which this build can't start (no Facebook app
 * id), ends in the app's own error, back on the sign-up form, which still signs the member up by email.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalFacebookSignUpTest {

    @Test
    fun aFacebookLoginThatCannotStartShowsTheAppsErrorAndGoesBack() {
        val activity = launchOnboarding("""{"joinable":true}""")
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalSignUpFragment }
        val signUp = onboardingScreen(activity) as ExternalSignUpFragment
        AppLaunch.runUntil { ViewTaps.tapText(signUp.view, signUp.viewModel.facebookSignInButtonModel.buttonText.get(activity as Context)) }
        agreeToTerms(activity)
        AppLaunch.runUntil { errorDialog(activity) != null && onboardingScreen(activity) is ExternalSignUpFragment }

        val subtitle = errorDialog(activity)!!.requireArguments().getSerializable("subtitle") as MNString
        assertEquals(activity.getString(R.string.error_generic), subtitle.get(activity as Context))
        assertTrue(onboardingScreen(activity) is ExternalSignUpFragment)
        assertFalse(AppSession.isLoggedIn)

        // The error closed, the same form still signs the member up by email (the terms already agreed to).
        ViewTaps.click(errorDialog(activity)!!.view, "OK")
        AppLaunch.runUntil { errorDialog(activity) == null }
        // The form shown again is a new one.
        (onboardingScreen(activity) as ExternalSignUpFragment).viewModel.apply {
            firstName.setInputText("Fay")
            lastName.setInputText("Newcomer")
            emailModel.setInputText("fay@onboard-join.example.org")
            passwordModel.setInputText("Long-enough-9")
            tapButton(createAccountButtonModel)
        }
        AppLaunch.runUntil(20_000) { AppSession.isLoggedIn }
        assertEquals("fay@onboard-join.example.org", User.current().email)
    }
}
