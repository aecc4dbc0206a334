/*
 * Checks that the Change password row of Account settings leads to the message that the
 * new-password email was sent, found either in classic views or in Compose text.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.ViewTaps
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.openAccountRow
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings > Account > Change password, on a network without SSO: the new-password email goes out, and the app says so. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordEmailTest {

    @Test
    fun changePasswordSendsTheEmail() {
        // Only the started activity is needed; the network's id returned with it is dropped.
        val (_, activity) = PeopleSeed.startNewMember("Password Club", "host@password.example.org", "pat@password.example.org", "Pat", "Pass")

        openAccountRow(activity, activity.getString(R.string.settings_account_change_password))

        val sent = activity.getString(R.string.settings_password_change_email_sent)
        // Any fragment counts; a match on either the view texts or the Compose texts is enough,
        // and with Compose only part of a text has to contain the message.
        fun shown() = PeopleSeed.find(activity, androidx.fragment.app.Fragment::class.java) {
            sent in ViewTaps.texts(it.view) || ComposeNodes.texts(it.view).any { text -> sent in text }
        } != null
        AppLaunch.runUntil { shown() }
        assertTrue("the email-sent message", shown())
    }
}
