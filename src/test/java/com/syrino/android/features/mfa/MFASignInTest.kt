package com.syrino.android.features.mfa

import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.data.constants.AppState
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.mfa.fragments.MFATokenPromptFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.launchToSignIn
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.screen
import com.syrino.stubs.api.ApiStandIn
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Two-step sign-in: a member who added an authenticator signs in with email and password, is asked
 * for the authenticator's code, and a right code leads into the network.
 */
@RunWith(RobolectricTestRunner::class)
class MFASignInTest {

    @Test
    fun signingInWithAnAuthenticatorAsksForItsCode() {
        val email = "mfa-member@two-step.example.org"
        val (activity, signIn) = launchToSignIn(email)
        val networkId = Network.intermediate().id
        // Enrolling through the API with the member's token before signing in is what makes
        // sign-in ask for a code; the returned secret is kept to compute that code.
        val secret = StandInServer.call("POST", "networks/$networkId/me/mfa", StandInServer.userToken(networkId, email))
            .asJsonObject.get("secret").asString

        SignInSteps.signIn(signIn, email)
        AppLaunch.runUntil { PeopleSeed.find(activity, MFATokenPromptFragment::class.java)?.isResumed == true }
        val prompt = PeopleSeed.find(activity, MFATokenPromptFragment::class.java)!!
        SignInSteps.awaitTwoStepListened()
        // Until a code is accepted, the session must not count as logged in.
        assertTrue(!AppSession.isLoggedIn)

        // The empty code field shows its hint; the member types the authenticator's code there.
        AppLaunch.runUntil { "6-digit code" in ComposeNodes.texts(prompt.view) }
        // The code depends on the current time, so it is computed right before typing to fall
        // within its TOTP time step.
        ComposeNodes.typeInField(prompt.view, ApiStandIn.totp(secret, System.currentTimeMillis()))
        ComposeNodes.click(prompt.view, "Continue")
        AppLaunch.runUntil { App.getCurrentState() == AppState.NORMAL && screen(activity) is MainFragment }

        assertTrue("screen is ${screen(activity)}", screen(activity) is MainFragment)
        assertTrue(AppSession.isLoggedIn)
    }
}
