/*
 * Seeds one space sold by a bundle with a single monthly plan of 1200 cents in usd. A member opens
 * the bundle's about page, and the test waits for the price, matched as the text 12.00, and for
 * the subscribe label to be shown. Tapping through to InternalPaymentFragment and clicking its
 * first shown button brings up a LegacySmallDialog. The test reads that dialog's subtitle argument
 * as an MNString and resolves it with the activity. Afterwards the member stays on the payment
 * screen, and StandInServer lists no acquired bundles.
 */
package com.syrino.android.features.payments.screens

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragment
import com.syrino.android.features.payments.PaymentSeeds
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.dialogs.LegacySmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member outside a paid space opens its bundle from the space's About page: the plan's price and
 * buy button show, and buying leads to the payment confirmation, whose purchase stays unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class InternalPlanAboutTest {

    @Test
    fun aPaidPlanShowsItsPriceAndItsPurchaseEndsUnpaid() {
        val host = "host@plans.example.org"
        val networkId = StandInServer.seedNetwork("Plans Club", host)
        val member = "ada@plans.example.org"
        PeopleSeed.addMember(networkId, member, "Ada", "Lane")
        val spaceId = ContentSeeds.send(StandInServer.userToken(networkId, host), "POST", "networks/$networkId/spaces", """{"name":"Orchids"}""")
            .get("id").asLong
        // The amount is in cents, so 1200 is expected below as 12.00.
        PaymentSeeds.bundle(networkId, host, "Orchid growers", listOf(spaceId), "[${PaymentSeeds.monthly(1200, "usd")}]")

        val activity = PeopleSeed.startSignedIn(networkId, member)
        val about = PaymentSeeds.openBundleAbout(activity, spaceId, "Orchid growers")
        val buy = activity.getString(R.string.pay_plan, activity.getString(R.string.subscribe))
        // Checks isShown rather than mere presence, because a view that is found can still be
        // hidden.
        AppLaunch.runUntil { PaymentSeeds.textContaining(about.view, "12.00") != null && AppLaunch.findText(about.view, buy)?.isShown == true }
        assertNotNull("the plan's price shows", PaymentSeeds.textContaining(about.view, "12.00"))
        assertTrue("the buy button shows its label, not its spinner", AppLaunch.findText(about.view, buy)!!.isShown)

        assertTrue(ViewTaps.tapText(about.view, buy))
        AppLaunch.runUntil { PeopleSeed.find(activity, InternalPaymentFragment::class.java)?.isResumed == true }
        val payment = PeopleSeed.find(activity, InternalPaymentFragment::class.java)!!
        // The breakdown's purchase button: the screen's first button, above Change plan.
        AppLaunch.runUntil { ViewTaps.all(payment.view).any { it.id == R.id.button && it.isShown } }
        // first throws if no shown button matches, but the wait above makes sure one exists.
        ViewTaps.click(ViewTaps.all(payment.view).first { it.id == R.id.button && it.isShown })

        // The payment screen shows why the purchase did not go through (the stand-in bills nothing).
        fun error() = activity.supportFragmentManager.fragments.filterIsInstance<LegacySmallDialog>().lastOrNull()
            ?.requireArguments()?.getSerializable("subtitle") as? MNString
        // error() takes the last dialog, so a newer dialog would replace the one read; the cast
        // gives null if the subtitle is missing or is not an MNString.
        AppLaunch.runUntil { error() != null }
        assertEquals("Payment is not available: purchases stay unpaid", error()?.get(activity as android.content.Context))
        assertTrue(payment.isResumed)
        // Zero acquired bundles confirms that nothing was bought.
        assertEquals(0, StandInServer.call("GET", "networks/$networkId/me", StandInServer.userToken(networkId, member)).asJsonObject
            .getAsJsonArray("acquired_bundle_ids").size())
    }
}
