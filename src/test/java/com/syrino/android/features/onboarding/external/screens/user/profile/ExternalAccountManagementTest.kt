/*
 * Signs in as a member who left the network and opens account management twice through the local
 * openAccount helper. The first visit changes and saves the first name, checked on the server
 * through networks/{id}/me. The second deletes the account through the delete alert and expects
 * the sign-in form. Each visit taps "Create your account" again and returns the view model of the
 * fragment then shown.
 */
package com.syrino.android.features.onboarding.external.screens.user.profile

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.onboarding.external.screens.ExternalAlertDeleteAccountFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.onboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.signInAsFormerMember
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member who left the network signs in again: membership status's "Create your account" opens
 * account management with their name and email; a changed name is saved, and from there the
 * account is deleted.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalAccountManagementTest {

    @Test
    fun accountManagementSavesTheNameAndDeletesTheAccount() {
        val email = "acct@onboard-account.example.org"
        val (activity, networkId) = signInAsFormerMember(email)

        fun openAccount(): ExternalAccountManagementFragmentModel {
            // tapText is the wait condition, so it retries until the link is on screen and tapped.
            AppLaunch.runUntil(20_000) { ViewTaps.tapText(onboardingScreen(activity)?.view, "Create your account") }
            AppLaunch.runUntil { (onboardingScreen(activity) as? ExternalAccountManagementFragment)?.view != null }
            return (onboardingScreen(activity) as ExternalAccountManagementFragment).viewModel
        }
        val account = openAccount()
        // The form opens filled with the member's email.
        assertEquals(email, account.emailModel.inputText.get(activity as android.content.Context))
        account.firstName.setInputText("Renata")
        // Save is clicked only once it is enabled after the name change.
        AppLaunch.runUntil { account.saveButtonModel.isEnabled }
        account.saveButtonModel.signalClick()
        // This reads first_name with a token fetched afresh for the email on each call, apart from
        // the app's session.
        fun firstName() = StandInServer.call("GET", "networks/$networkId/me", StandInServer.userToken(networkId, email)).asJsonObject.get("first_name").asString
        // Saving reaches the server asynchronously, so the name is polled.
        AppLaunch.runUntil { firstName() == "Renata" }
        assertEquals("Renata", firstName())

        // Only the reopened screen is needed here, so the returned model is unused.
        openAccount()
        AppLaunch.runUntil { ViewTaps.tapText(onboardingScreen(activity)?.view, "Delete your account") }
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalAlertDeleteAccountFragment }
        ((onboardingScreen(activity) as ExternalAlertDeleteAccountFragment).viewModel.primaryButtonModel as ButtonModel).signalClick()
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalSignInFragment }
        // runCatching turns a throwing userToken into a failure, so this passes only when no token
        // can be had for the email any more.
        assertTrue(runCatching { StandInServer.userToken(networkId, email) }.isFailure)
        assertTrue(onboardingScreen(activity) is ExternalSignInFragment)
    }
}
