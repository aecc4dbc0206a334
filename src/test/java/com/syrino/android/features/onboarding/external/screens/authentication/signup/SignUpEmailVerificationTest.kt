/*
 * Signs up on a network whose settings turn on require_email_verification_for_signup, then works
 * the EmailVerificationFragment's view model. The real code is read from the mail StandInServer
 * recorded for the address. A code differing from it must give an Error state with no session; the
 * real code must sign the member in and close the screen. The fragment and its model are taken
 * once and reused for both entries.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.models.User
import com.syrino.android.features.emailverification.models.EmailVerificationState
import com.syrino.android.features.emailverification.screens.EmailVerificationFragment
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.launchOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.signUp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Signing up to a network that verifies sign-up emails: the code screen follows the form, a wrong
 * code is refused, and the code the email was sent makes the member and signs them in.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpEmailVerificationTest {

    @Test
    fun theCodeSentToTheEmailCompletesTheSignUp() {
        val activity = launchOnboarding("""{"joinable":true,"enabled_features":{"require_email_verification_for_signup":true}}""")
        val email = "vic@onboard-verify.example.org"
        signUp(activity, "Vic", email)

        // The wait is for the fragment to be resumed, not merely present, before its view model is
        // read.
        AppLaunch.runUntil { PeopleSeed.find(activity, EmailVerificationFragment::class.java)?.isResumed == true }
        val verification = PeopleSeed.find(activity, EmailVerificationFragment::class.java)!!
        val model = verification.viewModel
        // The resend button's countdown, one line in the button.
        AppLaunch.runUntil { "Send again in 30 seconds" in ComposeNodes.texts(verification.view) }
        assertTrue(ComposeNodes.texts(verification.view).toString(), "Send again in 30 seconds" in ComposeNodes.texts(verification.view))
        // The code comes from the mail kept for this address under "verification", so the test
        // never has to guess it.
        val code = StandInServer.server.mail(email, "verification").get("code").asString
        // This picks a code sure to be wrong: if the real code is 000000 it types 000001,
        // otherwise 000000.
        model.emailVerificationModel.codeState.setTextAndPlaceCursorAtEnd(if (code == "000000") "000001" else "000000")
        AppLaunch.runUntil { model.emailVerificationModel.emailVerificationState is EmailVerificationState.Error }
        assertFalse(AppSession.isLoggedIn)

        model.emailVerificationModel.codeState.setTextAndPlaceCursorAtEnd(code)
        // Done when signed in and the verification fragment is gone, not only when a session
        // exists.
        AppLaunch.runUntil(20_000) { AppSession.isLoggedIn && PeopleSeed.find(activity, EmailVerificationFragment::class.java) == null }

        assertTrue(AppSession.isLoggedIn)
        assertEquals(email, User.current().email)
        assertEquals("Vic", User.current().firstName)
    }
}
