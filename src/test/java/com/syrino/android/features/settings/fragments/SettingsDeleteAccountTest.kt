/*
 * Deletes a freshly started member's account through Settings > Account > Delete account. The test
 * taps the confirmation control first and then the primary button, once the button's model is
 * enabled. Success is judged two ways: StandInServer can no longer issue a token for the email,
 * and the activity holds an ExternalSignInFragment.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.openAccountRow
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings > Account > Delete account: once the member confirms, the account is gone and the app is back on sign-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsDeleteAccountTest {

    @Test
    fun deleteAccountRowDeletesTheAccount() {
        val email = "dora@delete-account.example.org"
        val (networkId, activity) = PeopleSeed.startNewMember("Delete Account Club", "host@delete-account.example.org", email, "Dora", "Gone")

        openAccountRow(activity, activity.getString(R.string.delete_account_section))
        // Waits for the resumed screen's view, then looks it up again to use it.
        AppLaunch.runUntil { PeopleSeed.find(activity, SettingsDeleteAccountFragment::class.java) { it.isResumed }?.view != null }
        val delete = PeopleSeed.find(activity, SettingsDeleteAccountFragment::class.java) { it.isResumed }!!

        // The confirmation comes first; the delete button's model is not enabled until it is
        // tapped.
        ViewTaps.click(delete.requireView(), activity.getString(R.string.delete_account_confirm_delete))
        AppLaunch.runUntil { delete.deleteButton.model.isEnabled }
        ViewTaps.click(delete.requireView(), activity.getString(R.string.delete_account_primary_button_text))

        // Found without an isResumed filter: any sign-in fragment the activity holds counts.
        AppLaunch.runUntil(20_000) { PeopleSeed.find(activity, ExternalSignInFragment::class.java) != null }
        // userToken throwing for the removed email is the sign that the account is gone;
        // runCatching turns the throw into a failure result.
        assertTrue(runCatching { StandInServer.userToken(networkId, email) }.isFailure)
        assertNotNull(PeopleSeed.find(activity, ExternalSignInFragment::class.java))
    }
}
