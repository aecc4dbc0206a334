package com.syrino.android.features.emailverification.screens

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.features.emailverification.models.EmailVerificationState
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.me
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.openAccountRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings > Account > Sign-in details: a member verifies their email with the code it was sent
 * (the full code is checked as soon as it is typed). */
@RunWith(RobolectricTestRunner::class)
class EmailUpdateTest {

    @Test
    fun theEmailIsVerifiedWithTheCodeItWasSent() {
        val email = "vera@verify.example.org"
        val (networkId, activity) = PeopleSeed.startNewMember("Verify Club", "host@verify.example.org", email, "Vera", "Fied")

        openAccountRow(activity, activity.getString(R.string.settings_account_sign_in_details))
        // The fragment is looked up afresh on each check, and the safe call lets the check run
        // before the fragment exists.
        AppLaunch.runUntil { ComposeNodes.texts(PeopleSeed.find(activity, EmailUpdateFragment::class.java)?.view).contains("Verify email") }
        ComposeNodes.click(PeopleSeed.find(activity, EmailUpdateFragment::class.java)!!.view, "Verify email")

        AppLaunch.runUntil { PeopleSeed.find(activity, EmailVerificationFragment::class.java)?.isResumed == true }
        val verification = PeopleSeed.find(activity, EmailVerificationFragment::class.java)!!
        // The code comes from the mail the server recorded for this address under the verification
        // kind, so the test uses exactly what was sent rather than a fixed value.
        val code = StandInServer.server.mail(email, "verification").get("code").asString
        // Writing the text state directly takes the place of typing; no submit tap follows.
        verification.viewModel.emailVerificationModel.codeState.setTextAndPlaceCursorAtEnd(code)
        AppLaunch.runUntil { verification.viewModel.emailVerificationModel.emailVerificationState == EmailVerificationState.Success }

        assertEquals(EmailVerificationState.Success, verification.viewModel.emailVerificationModel.emailVerificationState)
        // Checks the server side as well: the member's me record must have email_verified set to
        // true.
        assertTrue(me(networkId, email).get("email_verified").asBoolean)
    }
}
