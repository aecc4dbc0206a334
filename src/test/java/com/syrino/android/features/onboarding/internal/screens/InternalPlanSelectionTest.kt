/*
 * Seeds a paid bundle with two plans for one space: Monthly at 500 and Yearly at 5000. The test
 * opens the bundle's about page as a member and taps the subscribe button, which opens
 * InternalPaymentFragment with Monthly in InternalOnboarding.paymentInfo. Change plan opens
 * InternalPlanSelectionFragment. Tapping the Yearly row must both update the shared paymentInfo
 * and bring the payment screen back to resumed, so the test reads the shared object, not the
 * screen, to learn which plan is confirmed.
 */
package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.payments.PaymentSeeds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the payment confirmation the member changes plan: the plan selection lists the bundle's plans and the one picked is confirmed next. */
@RunWith(RobolectricTestRunner::class)
class InternalPlanSelectionTest {

    @Test
    fun anotherPlanPickedInThePlanSelectionIsTheOneConfirmed() {
        val host = "host@plan-selection.example.org"
        val networkId = StandInServer.seedNetwork("Plan Selection Club", host)
        val member = "ada@plan-selection.example.org"
        PeopleSeed.addMember(networkId, member, "Ada", "Lane")
        val spaceId = ContentSeeds.send(StandInServer.userToken(networkId, host), "POST", "networks/$networkId/spaces", """{"name":"Ferns"}""")
            .get("id").asLong
        // The plans array lists Monthly first, and the first check below expects Monthly to be the
        // plan chosen on arrival.
        PaymentSeeds.bundle(networkId, host, "Fern friends", listOf(spaceId),
            """[${PaymentSeeds.monthly(500)},{"name":"Yearly","amount":5000,"currency":"usd","interval":"year","payment_platform":"stripe"}]""")

        val activity = PeopleSeed.startSignedIn(networkId, member)
        val about = PaymentSeeds.openBundleAbout(activity, spaceId, "Fern friends")
        // The buy label is the pay_plan string with the subscribe string put into it.
        val buy = activity.getString(R.string.pay_plan, activity.getString(R.string.subscribe))
        AppLaunch.runUntil { AppLaunch.findText(about.view, buy)?.isEnabled == true }
        assertTrue(ViewTaps.tapText(about.view, buy))
        AppLaunch.runUntil { PeopleSeed.find(activity, InternalPaymentFragment::class.java)?.isResumed == true }
        assertEquals("Monthly", InternalOnboarding.paymentInfo.plan.name)

        val payment = PeopleSeed.find(activity, InternalPaymentFragment::class.java)!!
        assertTrue(ViewTaps.tapText(payment.view, activity.getString(R.string.change_plan)))
        // Waits until the selection screen exists and one of its texts contains Yearly; let keeps
        // the chain null while the screen or its view is absent.
        AppLaunch.runUntil { PeopleSeed.find(activity, InternalPlanSelectionFragment::class.java)?.view?.let { PaymentSeeds.textContaining(it, "Yearly") } != null }
        val selection = PeopleSeed.find(activity, InternalPlanSelectionFragment::class.java)!!
        assertTrue("both plans are offered", PaymentSeeds.textContaining(selection.view, "Monthly") != null)
        // The full text of the row found by the partial match is read back and handed to tapText.
        assertTrue(ViewTaps.tapText(selection.view, PaymentSeeds.textContaining(selection.view, "Yearly")!!.text.toString()))

        // One wait covers both conditions: the plan has changed, and the payment screen is back in
        // front.
        AppLaunch.runUntil { InternalOnboarding.paymentInfo.plan.name == "Yearly" && PeopleSeed.find(activity, InternalPaymentFragment::class.java)?.isResumed == true }
        assertEquals("Yearly", InternalOnboarding.paymentInfo.plan.name)
        assertTrue(PeopleSeed.find(activity, InternalPaymentFragment::class.java)!!.isResumed)
    }
}
