/*
 * Runs the forgot-password flow twice. The first pass goes through the view models: the email
 * typed into the sign-in form travels through ExternalOnboarding.userCredentials into the prompt.
 * The second pass goes through the rendered views, found by their text. Between the two passes,
 * the reset code mailed to the address is saved. At the end, a different code proves the second
 * send reached the server.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signin

import android.widget.EditText
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.launchToSignIn
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.onboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Forgot password from the sign-in screen: the prompt shows the email typed on the sign-in screen,
 * and its send leads to the "password sent" alert; back to sign in, the same network's sign-in
 * sends a second reset.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalForgotPasswordTest {

    @Test
    fun forgotPasswordSendsTheResetAndShowsTheSentAlertTwice() {
        val email = "signin-forgot@onboard.example.org"
        // launchToSignIn registers the email as a member but leaves the form empty, which is why
        // it is typed below.
        val (activity, signIn) = launchToSignIn(email)

        signIn.emailInput.setInputText("signin-forgot@onboard.example.org")
        signIn.forgotPasswordButton.signalClick()
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalForgotPasswordPromptFragment }
        // The shared credentials are what carry the typed email from the sign-in screen to the
        // prompt.
        assertEquals("signin-forgot@onboard.example.org", ExternalOnboarding.userCredentials.email)
        val prompt = (onboardingScreen(activity) as ExternalForgotPasswordPromptFragment).viewModel
        assertEquals("signin-forgot@onboard.example.org", prompt.emailEditModel.inputText.get(activity as android.content.Context))

        // The prompt is sent through its footer model, whose `!!` assumes this screen has one.
        prompt.footerModel!!.signalNextButtonClicked()
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalAlertPasswordSentFragment }

        assertTrue("onboarding shows ${onboardingScreen(activity)}", onboardingScreen(activity) is ExternalAlertPasswordSentFragment)
        // Sending a reset leaves the user signed out.
        assertFalse(AppSession.isLoggedIn)

        // Back to sign in: the same network's sign-in, from which a second reset goes out.
        val firstLink = StandInServer.server.mail(email, "password_reset").get("code").asString
        // Each call re-reads the texts of the current top screen, so the waits below see new
        // screens as they appear.
        fun shows() = ViewTaps.texts(screen(activity)?.view)
        AppLaunch.runUntil { "Back to sign in" in shows() }
        ViewTaps.click(screen(activity)?.view, "Back to sign in")
        // This waits for the network's name as well as the fragment, so the typing below reaches
        // the re-shown form.
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalSignInFragment && "Onboard Sign-In Club" in shows() }
        assertTrue("the sign-in screen shows ${shows()}", "Onboard Sign-In Club" in shows())
        // The first EditText on the form is taken to be the email field.
        ViewTaps.type(ViewTaps.all(onboardingScreen(activity)?.view).filterIsInstance<EditText>().first(), email)
        ViewTaps.click(screen(activity)?.view, "Forgot your password?")
        // This waits until the prompt shows the typed address before tapping send.
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalForgotPasswordPromptFragment && email in shows() }
        ViewTaps.click(screen(activity)?.view, activity.getString(R.string.send))
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalAlertPasswordSentFragment }

        assertTrue("onboarding shows ${onboardingScreen(activity)}", onboardingScreen(activity) is ExternalAlertPasswordSentFragment)
        // Each reset mails a new code, so an equal code would mean no second mail went out.
        assertNotEquals("a second reset link went out", firstLink, StandInServer.server.mail(email, "password_reset").get("code").asString)
    }
}
