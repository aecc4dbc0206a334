/*
 * Checks that resetting two-step sign-in from Account settings removes the member's authenticator,
 * by confirming in a dialog and then signing in again with the password until the server stops
 * asking for a second step.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.ui.dialogs.compose.SmallDialog
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings > Account > two-step sign-in: resetting it revokes the member's authenticator. */
@RunWith(RobolectricTestRunner::class)
class MFASettingsTest {

    @Test
    fun resettingRevokesTheAuthenticator() {
        val networkId = StandInServer.seedNetwork("Reset Two Step Club", "host@reset-two-step.example.org")
        PeopleSeed.addMember(networkId, "mia@reset-two-step.example.org", "Mia", "Fay")
        val token = StandInServer.userToken(networkId, "mia@reset-two-step.example.org")
        // Two-step sign-in is set up on the server before the app starts, so the settings screen
        // opens with an authenticator to reset.
        StandInServer.call("POST", "networks/$networkId/me/mfa", token)
        // The app is started with the token made before the setup, so that sign-in needs no second
        // step.
        val activity = PeopleSeed.startSignedIn(networkId, "mia@reset-two-step.example.org", token)

        PersonalSettingsTest.openAccountRow(activity, activity.getString(R.string.settings_account_two_factor))
        AppLaunch.runUntil { PeopleSeed.find(activity, MFASettingsFragment::class.java)?.isResumed == true }
        val settings = PeopleSeed.find(activity, MFASettingsFragment::class.java)!!
        AppLaunch.runUntil { ComposeNodes.texts(settings.view).contains("Reset") }
        // The first "Reset" is the screen's own button, which only opens the confirmation.
        ComposeNodes.click(settings.view, "Reset")
        // The confirmation: "Reset" goes ahead.
        AppLaunch.runUntil { ComposeNodes.texts(PeopleSeed.find(activity, SmallDialog::class.java)?.view).contains("Reset") }
        // The dialog's "Reset" is the one that sends the reset.
        ComposeNodes.click(PeopleSeed.find(activity, SmallDialog::class.java)!!.view, "Reset")

        // Each call signs in anew with the password and no token; the answer's mfa_required stays
        // true while an authenticator is still held.
        fun answer() = StandInServer.call("POST", "networks/$networkId/user_tokens", null,
            """{"email":"mia@reset-two-step.example.org","password":"${StandInServer.PASSWORD}"}""").asJsonObject
        AppLaunch.runUntil { !answer().get("mfa_required").asBoolean }
        assertFalse(answer().get("mfa_required").asBoolean)
    }
}
