/*
 * Seeds a network with a host and a member, a space, and a nonpaid bundle whose one zero-amount,
 * one-time plan sells that space. It then signs the member in and taps Join on the bundle's about
 * page. Success is read two ways: the latest toast must equal the purchase-success string
 * formatted with the bundle's name, and StandInServer must report the member inside the space.
 */
package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.payments.PaymentSeeds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A nonpaid bundle is joined from its about page: the joining screen records it and the member is in its space. */
@RunWith(RobolectricTestRunner::class)
class InternalNonpaidPlanBuyTest {

    @Test
    fun aNonpaidBundleIsJoinedThroughItsJoiningScreen() {
        val host = "host@nonpaid.example.org"
        val networkId = StandInServer.seedNetwork("Nonpaid Club", host)
        val member = "ada@nonpaid.example.org"
        PeopleSeed.addMember(networkId, member, "Ada", "Lane")
        val spaceId = ContentSeeds.send(StandInServer.userToken(networkId, host), "POST", "networks/$networkId/spaces", """{"name":"Seed swap"}""").get("id").asLong
        PaymentSeeds.bundle(networkId, host, "Seed swap circle", listOf(spaceId),
            """[{"name":"Members","amount":0,"currency":"usd","interval":"one_time","payment_platform":"stripe"}]""", ""","pricing_type":"nonpaid"""")

        val activity = PeopleSeed.startSignedIn(networkId, member)
        val about = PaymentSeeds.openBundleAbout(activity, spaceId, "Seed swap circle")
        val join = activity.getString(R.string.join)
        // Join is tapped only once it is found and enabled.
        AppLaunch.runUntil { AppLaunch.findText(about.view, join)?.isEnabled == true }
        assertTrue(ViewTaps.tapText(about.view, join))

        // The expected text is built from the string resource with the bundle name, so a change of
        // wording in resources does not break the match.
        val joined = activity.getString(R.string.payments_purchase_successful_with_name_and_no_plan, "Seed swap circle")
        // Polls ShadowToast, which keeps the last toast shown under Robolectric, until it matches.
        AppLaunch.runUntil { ShadowToast.getTextOfLatestToast() == joined }
        assertEquals(joined, ShadowToast.getTextOfLatestToast())
        assertTrue(StandInServer.call("GET", "spaces/$spaceId", StandInServer.userToken(networkId, member)).asJsonObject.get("is_member").asBoolean)
    }
}
