package com.syrino.android.features.onboarding.external.screens.authentication.signin

import com.syrino.android.AppLaunch
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.launchToSignIn
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.onboardingScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Forgot password from the sign-in screen: the prompt shows the email typed on the sign-in screen,
 * and its send leads to the "password sent" alert.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalForgotPasswordTest {

    @Test
    fun forgotPasswordSendsTheResetAndShowsTheSentAlert() {
        val (activity, signIn) = launchToSignIn("signin-forgot@onboard.example.org")

        signIn.emailInput.setInputText("signin-forgot@onboard.example.org")
        signIn.forgotPasswordButton.signalClick()
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalForgotPasswordPromptFragment }
        assertEquals("signin-forgot@onboard.example.org", ExternalOnboarding.userCredentials.email)
        val prompt = (onboardingScreen(activity) as ExternalForgotPasswordPromptFragment).viewModel
        assertEquals("signin-forgot@onboard.example.org", prompt.emailEditModel.inputText.get(activity as android.content.Context))

        prompt.footerModel!!.signalNextButtonClicked()
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalAlertPasswordSentFragment }

        assertTrue("onboarding shows ${onboardingScreen(activity)}", onboardingScreen(activity) is ExternalAlertPasswordSentFragment)
        assertFalse(AppSession.isLoggedIn)
    }
}
