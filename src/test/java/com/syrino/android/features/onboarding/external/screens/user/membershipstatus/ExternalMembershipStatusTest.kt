package com.syrino.android.features.onboarding.external.screens.user.membershipstatus

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.SIGN_IN_HOST
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.errorDialog
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.onboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.signInAsFormerMember
import com.syrino.android.features.payments.PaymentSeeds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member who left signs in to their membership status; a status check that fails shows its error and waits for Retry. */
@RunWith(RobolectricTestRunner::class)
class ExternalMembershipStatusTest {

    @Test
    fun aFailedStatusCheckShowsTheErrorAndOffersRetry() {
        val email = "status@onboard-status.example.org"
        val (activity, networkId) = signInAsFormerMember(email)
        AppLaunch.runUntil(20_000) { (onboardingScreen(activity) as? ExternalMembershipStatusFragment)?.viewModel?.secondaryCallToActionModel?.isGone == false }
        val status = (onboardingScreen(activity) as ExternalMembershipStatusFragment).viewModel
        // The removed member's header greets them, and the row under Sign out says what it does.
        for (text in listOf("Hi Sig, here is your membership status.", "Use another account")) {
            AppLaunch.runUntil { AppLaunch.findText(activity.window.decorView, text) != null }
            assertNotNull(text, AppLaunch.findText(activity.window.decorView, text))
        }

        // The member's session ends on the server: the next check of the status fails.
        StandInServer.call("DELETE", "networks/$networkId/user_tokens/current", AppSession.getUserToken(Network.current().id))
        status.refreshAction.run()
        AppLaunch.runUntil { errorDialog(activity) != null }
        assertNotNull(errorDialog(activity))
        assertTrue(status.spinnerModel.isGone)
        assertEquals("Retry", status.primaryCallToActionModel.buttonText.get(activity as android.content.Context))
    }

    /** A member who left a network that a bundle sells is shown the way back in (a plan to choose, access to confirm), not that they can't join. */
    @Test
    fun aFormerMemberOfAPaidNetworkIsShownTheWayBackIn() {
        val (activity, _) = signInAsFormerMember("paid-status@onboard-status.example.org") { networkId ->
            PaymentSeeds.bundle(networkId, SIGN_IN_HOST, "Club members", listOf(networkId), "[${PaymentSeeds.monthly(900)}]")
        }
        AppLaunch.runUntil(20_000) { (onboardingScreen(activity) as? ExternalMembershipStatusFragment)?.viewModel?.secondaryCallToActionModel?.isGone == false }
        for (text in listOf("Choose a plan", "Confirm access")) {
            AppLaunch.runUntil { AppLaunch.findText(activity.window.decorView, text) != null }
            assertNotNull(text, AppLaunch.findText(activity.window.decorView, text))
        }
        assertNull(AppLaunch.findText(activity.window.decorView, "Unable to join this network"))
    }
}
