package com.syrino.android.features.settings.fragments

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.payments.PaymentSeeds
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.openRow
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Settings > Purchases: what the member bought (a paid plan they subscribe to, a free bundle) with the upcoming
 * charge, and the subscription's plan.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsPurchasesTest {

    @Test
    fun purchasesListWhatWasBoughtAndOpenThePlansScreens() {
        val host = "host@purchases.example.org"
        val member = "pia@purchases.example.org"
        val networkId = StandInServer.seedNetwork("Purchases Club", host)
        val memberId = PeopleSeed.addMember(networkId, member, "Pia", "Page")
        val hostToken = StandInServer.userToken(networkId, host)
        val spaceId = StandInServer.call("POST", "networks/$networkId/spaces", hostToken, """{"name":"Greenhouse"}""").asJsonObject.get("id").asLong
        val pass = PaymentSeeds.bundle(networkId, host, "Greenhouse Pass", listOf(spaceId), "[${PaymentSeeds.monthly(1250, "eur")}]")
        PaymentSeeds.report(pass, memberId, "active")
        val swap = PaymentSeeds.bundle(networkId, host, "Seed Swap", listOf(spaceId), """[{"name":"Free","amount":0,"currency":"eur","interval":"month"}]""")
        StandInServer.call("POST", "bundles/${swap.get("id").asLong}/purchases", StandInServer.userToken(networkId, member),
            """{"plan_id":${PaymentSeeds.firstPlanId(swap)}}""")
        val activity = PeopleSeed.startSignedIn(networkId, member)

        val purchases = openRow(activity, activity.getString(R.string.purchases_and_subscriptions), SettingsPurchasesFragment::class.java)
        AppLaunch.runUntil { ViewTaps.texts(purchases.view).containsAll(listOf("Greenhouse Pass", "Seed Swap")) }
        // The upcoming charge: the plan's amount at the end of the period the provider reported.
        val periodEnd = StandInServer.call("GET", "subscriptions", StandInServer.userToken(networkId, member)).asJsonObject
            .getAsJsonArray("items")[0].asJsonObject.get("current_period_end").asString
        val charge = PaymentSeeds.textContaining(purchases.view, "€12.50 EUR on ")?.text.toString()
        val day = java.text.SimpleDateFormat("MMM d, yyyy", java.util.Locale.US).format(java.util.Date.from(java.time.Instant.parse(periodEnd)))
        assertTrue("$charge, period ending $periodEnd", day in charge)
        assertTrue(ViewTaps.texts(purchases.view).containsAll(listOf("Greenhouse Pass", "Seed Swap")))

        // The subscription's plan, with its cancellation button.
        ViewTaps.click(purchases.view, "Greenhouse Pass")
        fun plan() = PeopleSeed.find(activity, SettingsPlanFragment::class.java) { it.isResumed }?.view
        val cancel = activity.getString(R.string.payments_cancel_plan)
        AppLaunch.runUntil { cancel in ViewTaps.texts(plan()) }
        assertTrue(ViewTaps.texts(plan()).toString(), "Greenhouse Pass" in ViewTaps.texts(plan()))

        // Cancel plan opens the cancellation screen.
        ViewTaps.click(plan(), cancel)
        AppLaunch.runUntil { PeopleSeed.find(activity, SettingsCancelFragment::class.java) { it.isResumed }?.view?.isLaidOut == true }
        assertTrue(PeopleSeed.find(activity, SettingsCancelFragment::class.java)!!.isResumed)
    }
}
