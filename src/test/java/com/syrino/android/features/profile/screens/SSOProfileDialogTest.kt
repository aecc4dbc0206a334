package com.syrino.android.features.profile.screens

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.data.models.User
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.openAccountRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Settings > Account > Sign-in details on an SSO network: the provider's page opens, and closing it
 * shows the email changed there.
 */
@RunWith(RobolectricTestRunner::class)
class SSOProfileDialogTest {

    @Test
    fun onAnSsoNetworkTheProvidersPageChangesTheEmail() {
        val host = "host@sso-email.example.org"
        val networkId = StandInServer.seedNetwork("SSO Email Club", host)
        // The provider name set here is the text the dialog must show at the assertion below.
        StandInServer.setNetworkSettings(networkId, host, """{"sso_enabled":true,"sso_provider":{"name":"Garden ID",
            "use_in_app_browser":true,"auth_link":"${StandInServer.server.baseUrl()}networks/$networkId/sso"}}""")
        val email = "sam@sso-email.example.org"
        PeopleSeed.addMember(networkId, email, "Sam", "Sso")
        val token = StandInServer.userToken(networkId, email)
        val activity = PeopleSeed.startSignedIn(networkId, email, token)

        openAccountRow(activity, activity.getString(R.string.settings_account_sign_in_details))
        // Polls until the dialog exists and has a view, which the non-null lookup below relies on.
        AppLaunch.runUntil { PeopleSeed.find(activity, SSOProfileDialog::class.java)?.view != null }
        val dialog = PeopleSeed.find(activity, SSOProfileDialog::class.java)!!
        assertTrue(ViewTaps.texts(dialog.view).contains("Change your email on Garden ID"))

        // On the provider's page the member gives a new address, which reaches the network.
        StandInServer.call("PATCH", "networks/$networkId/me", token, """{"email":"samuel@sso-email.example.org"}""")
        // The email changes on the server before Cancel, so closing the dialog is what brings the
        // new address into the app.
        ViewTaps.click(dialog.requireView(), activity.getString(R.string.cancel))
        // Waits for both, since the email update and the dialog's removal can finish in either
        // order.
        AppLaunch.runUntil { User.current().email == "samuel@sso-email.example.org" && !dialog.isAdded }
        assertEquals("samuel@sso-email.example.org", User.current().email)
    }
}
