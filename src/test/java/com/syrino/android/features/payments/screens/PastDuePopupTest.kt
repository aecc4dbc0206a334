/*
 * Seeds a space sold by a monthly bundle and has StandInServer report the member's subscription
 * with status past_due_incomplete. It then starts the app signed in as that member and waits for
 * PastDuePopup. The activity is then recreated. Because the old one is destroyed, the test looks
 * for the popup only in MBApplication.mainActivity, which holds the new one. The popup's
 * update-payment button must lead to SettingsBillingFragment in that new activity.
 */
package com.syrino.android.features.payments.screens

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.payments.PaymentSeeds
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

/**
 * A member whose payment failed is reminded as the app starts, sees the reminder again once Android has recreated the
 * app's screen (a rotation), and goes from the reminder to their billing information.
 */
@RunWith(RobolectricTestRunner::class)
class PastDuePopupTest {

    @Test
    fun aPastDueMemberIsRemindedAndOpensTheirBillingInformation() {
        val host = "host@past-due.example.org"
        val networkId = StandInServer.seedNetwork("Past Due Club", host)
        val member = "ada@past-due.example.org"
        val memberId = PeopleSeed.addMember(networkId, member, "Ada", "Lane")
        val spaceId = ContentSeeds.send(StandInServer.userToken(networkId, host), "POST", "networks/$networkId/spaces", """{"name":"Greenhouse"}""")
            .get("id").asLong
        PaymentSeeds.report(PaymentSeeds.bundle(networkId, host, "Greenhouse pass", listOf(spaceId), "[${PaymentSeeds.monthly(900)}]"),
            memberId, "past_due_incomplete")

        val shown = PeopleSeed.startSignedIn(networkId, member)
        AppLaunch.runUntil { PeopleSeed.find(shown, PastDuePopup::class.java)?.isResumed == true }
        assertNotNull("the reminder shows", PeopleSeed.find(shown, PastDuePopup::class.java))

        // Rotated, the screen is recreated as Android does it, its frames unpaused (as AppearanceSettingsTest's recreation).
        ShadowChoreographer.setPaused(false)
        // recreate replaces the activity, so shown no longer refers to the screen in front.
        shown.recreate()
        // Waits for the old activity to be destroyed and the popup in the new one to be laid out,
        // so the checks below do not run against the old screen.
        AppLaunch.runUntil { shown.isDestroyed && PeopleSeed.find(MBApplication.mainActivity, PastDuePopup::class.java)?.view?.isLaidOut == true }
        val activity = MBApplication.mainActivity
        val popup = PeopleSeed.find(activity, PastDuePopup::class.java)
        // activity != shown confirms that the popup comes from the new activity, not the old one.
        assertTrue("the reminder shows again", activity != shown && popup?.isResumed == true)

        // The !! relies on the check above, which found the popup resumed.
        assertTrue(ViewTaps.tapText(popup!!.view, activity.getString(R.string.button_update_payment)))
        AppLaunch.runUntil { PeopleSeed.find(activity, SettingsBillingFragment::class.java) != null }
        assertNotNull("the billing information opens", PeopleSeed.find(activity, SettingsBillingFragment::class.java))
    }
}
