package com.syrino.android.features.emailverification.screens

import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.me
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.openAccountRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Settings > Account > Sign-in details: a member types a new email in its field and saves it; a
 * wrong code shows the server's answer, and the code sent to the new address makes it theirs,
 * verified. (A class of its own: the settings dialog outlives a start in one process.)
 */
@RunWith(RobolectricTestRunner::class)
class EmailChangeTest {

    @Test
    fun aNewEmailTypedInTheFieldIsSavedWithItsCode() {
        val email = "vic@change.example.org"
        val newEmail = "vic.new@change.example.org"
        val (networkId, activity) = PeopleSeed.startNewMember("Change Club", "host@change.example.org", email, "Vic", "Tor")

        openAccountRow(activity, activity.getString(R.string.settings_account_sign_in_details))
        fun update() = PeopleSeed.find(activity, EmailUpdateFragment::class.java)?.view
        AppLaunch.runUntil { ComposeNodes.texts(update()).any { email in it } }
        ComposeNodes.typeInField(update(), newEmail)
        ComposeNodes.click(update(), activity.getString(R.string.save_simple))

        AppLaunch.runUntil { PeopleSeed.find(activity, EmailVerificationFragment::class.java)?.isResumed == true }
        fun verification() = PeopleSeed.find(activity, EmailVerificationFragment::class.java)?.view
        val code = StandInServer.server.mail(newEmail, "verification").get("code").asString
        // A wrong code shows the server's answer, and the member tries again.
        ComposeNodes.typeInField(verification(), if (code == "000000") "111111" else "000000")
        AppLaunch.runUntil { ComposeNodes.texts(verification()).any { "not right" in it } }
        ComposeNodes.typeInField(verification(), code)
        val success = activity.getString(R.string.email_verification_screen_success)
        AppLaunch.runUntil { ComposeNodes.texts(verification()).contains(success) }

        assertTrue(ComposeNodes.texts(verification()).contains(success))
        val stored = me(networkId, newEmail)
        assertEquals(newEmail, stored.get("email").asString)
        assertTrue(stored.get("email_verified").asBoolean)
    }
}
