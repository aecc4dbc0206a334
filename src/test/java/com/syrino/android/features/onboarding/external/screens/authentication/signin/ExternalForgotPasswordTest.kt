package com.syrino.android.features.onboarding.external.screens.authentication.signin

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalOnboardingContainerFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * WAITS (not compiled): the forgot-password prompt shows the email typed on the sign-in screen,
 * and its send leads to the "password sent" alert.
 * What stops it now: line 46 fails (run alone, 22:35 UTC), the prompt's email field model is empty although
 * ExternalOnboarding.userCredentials.email holds the typed address (line 44 passes), and
 * ExternalForgotPasswordPromptFragmentModel prefills the field from it. EditComponent (first
 * commit) never writes the model's text into its EditText (onPopulateView, EditComponent.kt:139-224,
 * sets none; its comment at :101 says the text comes from the model on populate), while its
 * after-text watcher (:90-92) copies the EditText's text into the model; renderLayout runs before
 * populateView (BaseComponent.java:569-570) and setting the input type (EditComponent.kt:246)
 * re-sets the empty text, which then overwrites the prefilled model with "". The send and the
 * alert (from line 48 on) have not been reached.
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

    /**
     * Starts signed out and waits for the sign-in screen the onboarding routes to; [email] is then
     * registered as a member of the network that screen signs in to.
     */
    private fun launchToSignIn(email: String): Pair<MainActivity, ExternalSignInFragmentModel> {
        StandInServer.seedNetwork("Onboard Sign-In Club", "host@onboard-signin.example.org")
        // A new process starts with no onboarding under way (the app's objects outlive a test).
        ExternalOnboarding.clear()
        val activity = AppLaunch.start()
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalSignInFragment }
        val fragment = onboardingScreen(activity) as? ExternalSignInFragment
        assertNotNull("onboarding shows ${onboardingScreen(activity)}", fragment)
        register(Network.intermediate().id, email)
        return activity to fragment!!.viewModel
    }

    private fun screen(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container)

    private fun onboardingScreen(activity: MainActivity) =
        (screen(activity) as? ExternalOnboardingContainerFragment)?.childFragmentManager?.fragments?.lastOrNull()

    /** Signs [email] up to [networkId] through the stand-in's own sign-up call. */
    private fun register(networkId: Long, email: String) {
        StandInServer.call("POST", "networks/$networkId/users", null,
            """{"email":"$email","password":"${StandInServer.PASSWORD}","first_name":"Sig","last_name":"Nin"}""")
    }
}
