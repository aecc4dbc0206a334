/*
 * Walks a member through authenticator setup during sign-in. Once the app reaches the sign-in
 * screen, the intermediate network's settings are changed to require two-step sign-in for all.
 * Signing in then has to lead to the introduction, key and token prompt fragments, in that order.
 * The key and prompt screens are driven through their lambda helpers, and the prompt is filled
 * with a TOTP code computed from the key screen's secret. The run ends by waiting for the NORMAL
 * app state on MainFragment.
 */
package com.syrino.android.features.mfa

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import app.mfa.compose.MfaSetupKeyFragmentLambda
import app.mfa.compose.MfaTokenPromptFragmentLambda
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.data.constants.AppState
import com.syrino.android.data.models.User
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.mfa.fragments.MFASetupIntroductionFragment
import com.syrino.android.features.mfa.fragments.MFASetupKeyFragment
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
 * Setting up two-step sign-in: on a network that requires it, a member without an authenticator
 * who signs in adds one (its key shown), confirms with its first code and is let in.
 */
@RunWith(RobolectricTestRunner::class)
class MFASetupTest {

    @Test
    fun aNetworkThatRequiresItHasTheAuthenticatorSetUpAtSignIn() {
        val email = "mfa-new@two-step.example.org"
        val (activity, signIn) = launchToSignIn(email)
        val networkId = Network.intermediate().id
        // Applied after launchToSignIn and before signing in, so the requirement is already in
        // force when the sign-in is sent.
        StandInServer.setNetworkSettings(networkId, "host@onboard-signin.example.org", """{"mfa_enabled_type":"all"}""")

        SignInSteps.signIn(signIn, email)
        AppLaunch.runUntil { PeopleSeed.find(activity, MFASetupIntroductionFragment::class.java)?.isResumed == true }
        SignInSteps.awaitTwoStepListened()
        val intro = PeopleSeed.find(activity, MFASetupIntroductionFragment::class.java)!!
        AppLaunch.runUntil { "Continue" in ComposeNodes.texts(intro.view) }
        ComposeNodes.click(intro.view, "Continue")
        AppLaunch.runUntil { PeopleSeed.find(activity, MFASetupKeyFragment::class.java)?.isResumed == true }
        val key = PeopleSeed.find(activity, MFASetupKeyFragment::class.java)!!
        // The key is added to an authenticator app, which then shows its codes.
        MfaSetupKeyFragmentLambda(key).onEnableAuthenticatorAppClicked()
        AppLaunch.runUntil { PeopleSeed.find(activity, MFATokenPromptFragment::class.java)?.isResumed == true }
        val prompt = PeopleSeed.find(activity, MFATokenPromptFragment::class.java)!!
        // The code comes from the secret in the key screen's payload and the current time, so the
        // confirmed secret is the one the app displays.
        prompt.viewModel.mfaInputState.setTextAndPlaceCursorAtEnd(ApiStandIn.totp(key.viewModel.payload.secret, System.currentTimeMillis()))
        MfaTokenPromptFragmentLambda(prompt).onContinueClicked()
        // Both must hold: the app state is NORMAL and the top screen is MainFragment.
        AppLaunch.runUntil { App.getCurrentState() == AppState.NORMAL && screen(activity) is MainFragment }

        assertTrue("screen is ${screen(activity)}", screen(activity) is MainFragment)
        // After setup, the signed-in user must be flagged as requiring MFA.
        assertTrue(User.current().isMFARequired)
    }
}
