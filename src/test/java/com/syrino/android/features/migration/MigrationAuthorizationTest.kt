package com.syrino.android.features.migration

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.migration.screens.SentVerifyEmailPopup
import com.syrino.android.features.settings.fragments.MigrationAuthorizationPopup
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.settings.fragments.PersonalSettingsTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member whose subscription the host brought over from the network's earlier platform: the
 * purchases screen asks them to authorize the move, and agreeing sends the verification email.
 */
@RunWith(RobolectricTestRunner::class)
class MigrationAuthorizationTest {

    @Test
    fun agreeingToTheMoveSendsTheVerificationEmail() {
        val host = "host@migration.example.org"
        val email = "ivy@migration.example.org"
        val networkId = StandInServer.seedNetwork("Migration Club", host)
        // The settings are written with the host's token, so they have to follow seedNetwork.
        StandInServer.setNetworkSettings(networkId, host, """{"enabled_features":{"payment_migrations_acknowledgment:general":true,
            "payment_migrations_email_verification:general":true}}""")
        PeopleSeed.addMember(networkId, email, "Ivy", "Lane")
        // The plan is tied to the member by email alone and is posted before the member signs in.
        StandInServer.call("POST", "networks/$networkId/imported_subscriptions", StandInServer.userToken(networkId, host),
            """{"email":"$email","name":"Old platform plan"}""")
        val activity = PeopleSeed.startSignedIn(networkId, email)

        PersonalSettingsTest.openRow(activity, activity.getString(R.string.purchases_and_subscriptions), SettingsPurchasesFragment::class.java)
        AppLaunch.runUntil {
            // Until the purchases fragment is resumed, the view passed here is null and the tap
            // fails, so runUntil retries it.
            ViewTaps.tapText(PeopleSeed.find(activity, SettingsPurchasesFragment::class.java) { it.isResumed }?.view,
                activity.getString(R.string.payments_imported_bundles_warning_message_verify))
        }
        AppLaunch.runUntil { PeopleSeed.find(activity, MigrationAuthorizationPopup::class.java)?.isResumed == true }
        // The `!!` is safe only because the wait above has already seen this popup resumed.
        val popup = PeopleSeed.find(activity, MigrationAuthorizationPopup::class.java)!!
        ViewTaps.tapText(popup.view, activity.getString(R.string.migration_authorize_check))
        // The agree tap is retried until it lands, after the authorize check above has been
        // tapped.
        AppLaunch.runUntil { ViewTaps.tapText(popup.view, activity.getString(R.string.migration_agree_and_verify)) }
        AppLaunch.runUntil { PeopleSeed.find(activity, SentVerifyEmailPopup::class.java)?.isResumed == true }

        // The address is the member's, not the host's who posted the plan.
        assertEquals(email, PeopleSeed.find(activity, SentVerifyEmailPopup::class.java)!!.viewModel.sentToEmailAddress)
    }
}
