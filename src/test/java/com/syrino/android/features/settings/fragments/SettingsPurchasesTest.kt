/*
 * Two tests of Settings > Purchases, with bundles seeded through PaymentSeeds. The first gives the
 * member an active paid subscription and a free bundle purchase. It checks that both are listed
 * and that the upcoming charge names the day the provider's period ends, then walks from the plan
 * screen to the cancellation screen. The second seeds a bundle with a monthly and a yearly plan
 * and walks the switch through the toggle and update screens. It expects an error dialog
 * mentioning "unpaid", while the server still reports the monthly plan.
 */
package com.syrino.android.features.settings.fragments

import android.widget.TextView
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.payments.PaymentSeeds
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.openRow
import com.syrino.android.ui.dialogs.LegacySmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Settings > Purchases: what the member bought (a paid plan they subscribe to, a free bundle) with the upcoming
 * charge, and the subscription's plan; a switch to its other plan.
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
        // monthly(1250, "eur") is the plan the charge text below reads as €12.50 EUR; reporting it
        // "active" gives the member a current subscription.
        val pass = PaymentSeeds.bundle(networkId, host, "Greenhouse Pass", listOf(spaceId), "[${PaymentSeeds.monthly(1250, "eur")}]")
        PaymentSeeds.report(pass, memberId, "active")
        // A zero-amount plan, bought directly through the purchases endpoint with the bundle's
        // first plan id, so it lists as a purchase.
        val swap = PaymentSeeds.bundle(networkId, host, "Seed Swap", listOf(spaceId), """[{"name":"Free","amount":0,"currency":"eur","interval":"month"}]""")
        StandInServer.call("POST", "bundles/${swap.get("id").asLong}/purchases", StandInServer.userToken(networkId, member),
            """{"plan_id":${PaymentSeeds.firstPlanId(swap)}}""")
        val activity = PeopleSeed.startSignedIn(networkId, member)

        val purchases = openRow(activity, activity.getString(R.string.purchases_and_subscriptions), SettingsPurchasesFragment::class.java)
        // The list loads asynchronously; both titles must show before the charge text is searched.
        AppLaunch.runUntil { ViewTaps.texts(purchases.view).containsAll(listOf("Greenhouse Pass", "Seed Swap")) }
        // The upcoming charge: the plan's amount at the end of the period the provider reported.
        val periodEnd = StandInServer.call("GET", "subscriptions", StandInServer.userToken(networkId, member)).asJsonObject
            .getAsJsonArray("items")[0].asJsonObject.get("current_period_end").asString
        // If no text contains the prefix, this is the string "null", and the assertion below fails
        // with it in its message.
        val charge = PaymentSeeds.textContaining(purchases.view, "€12.50 EUR on ")?.text.toString()
        // Date.from converts the ISO instant; the day is formatted with US month abbreviations in
        // the JVM's default zone, and is then looked for inside the charge text.
        val day = java.text.SimpleDateFormat("MMM d, yyyy", java.util.Locale.US).format(java.util.Date.from(java.time.Instant.parse(periodEnd)))
        assertTrue("$charge, period ending $periodEnd", day in charge)
        assertTrue(ViewTaps.texts(purchases.view).containsAll(listOf("Greenhouse Pass", "Seed Swap")))

        // The subscription's plan, with its cancellation button.
        ViewTaps.click(purchases.view, "Greenhouse Pass")
        // Looked up again on every call, so it answers the resumed plan screen's view, or null
        // before that screen resumes.
        fun plan() = PeopleSeed.find(activity, SettingsPlanFragment::class.java) { it.isResumed }?.view
        val cancel = activity.getString(R.string.payments_cancel_plan)
        AppLaunch.runUntil { cancel in ViewTaps.texts(plan()) }
        // The failure message carries every text on the plan screen.
        assertTrue(ViewTaps.texts(plan()).toString(), "Greenhouse Pass" in ViewTaps.texts(plan()))

        // Cancel plan opens the cancellation screen.
        ViewTaps.click(plan(), cancel)
        // isLaidOut makes the wait end only once the cancellation screen has been measured, not
        // just created.
        AppLaunch.runUntil { PeopleSeed.find(activity, SettingsCancelFragment::class.java) { it.isResumed }?.view?.isLaidOut == true }
        assertTrue(PeopleSeed.find(activity, SettingsCancelFragment::class.java)!!.isResumed)
    }

    @Test
    fun switchingToTheYearlyPlanAsksThePaymentThatCantBeHad() {
        val host = "host@plan-switch.example.org"
        val member = "pia@plan-switch.example.org"
        val networkId = StandInServer.seedNetwork("Plan Switch Club", host)
        val memberId = PeopleSeed.addMember(networkId, member, "Pia", "Page")
        val spaceId = StandInServer.call("POST", "networks/$networkId/spaces", StandInServer.userToken(networkId, host), """{"name":"Orchard"}""")
            .asJsonObject.get("id").asLong
        val yearly = """{"name":"Yearly","amount":12000,"currency":"usd","interval":"year","payment_platform":"stripe"}"""
        // Monthly is listed first, so firstPlanId(pass) is the monthly plan the member must still
        // hold at the end.
        val pass = PaymentSeeds.bundle(networkId, host, "Orchard Pass", listOf(spaceId), "[${PaymentSeeds.monthly(1200)},$yearly]")
        PaymentSeeds.report(pass, memberId, "active")
        val activity = PeopleSeed.startSignedIn(networkId, member)

        val purchases = openRow(activity, activity.getString(R.string.purchases_and_subscriptions), SettingsPurchasesFragment::class.java)
        AppLaunch.runUntil { "Orchard Pass" in ViewTaps.texts(purchases.view) }
        ViewTaps.click(purchases.view, "Orchard Pass")
        // The plan's switch button, then the loyalty plan's button on its screen and on the update screen after it.
        fun shown() = FragmentNavigator.getCurrentFragment()?.view
        AppLaunch.runUntil { PaymentSeeds.textContaining(shown(), "Switch to") != null }
        ViewTaps.click(PaymentSeeds.textContaining(shown(), "Switch to")!!)
        val loyalty = activity.getString(R.string.loyalty_plan_title)
        // Of the visible TextViews whose text equals the loyalty title on the given resumed
        // screen, the last in tree order is taken; null while that screen is not resumed.
        fun loyaltyButton(screen: Class<out androidx.fragment.app.Fragment>) = PeopleSeed.find(activity, screen) { it.isResumed }
            ?.let { ViewTaps.all(it.view).filterIsInstance<TextView>().lastOrNull { view -> view.text.toString() == loyalty && view.isShown } }
        AppLaunch.runUntil { loyaltyButton(SettingsPlanToggleFragment::class.java) != null }
        ViewTaps.click(loyaltyButton(SettingsPlanToggleFragment::class.java)!!)
        AppLaunch.runUntil { loyaltyButton(SettingsPlanUpdateFragment::class.java) != null }
        ViewTaps.click(loyaltyButton(SettingsPlanUpdateFragment::class.java)!!)

        // The stand-in's change of plan answers unpaid: the member is told, and keeps the monthly plan.
        fun error() = activity.supportFragmentManager.fragments.filterIsInstance<LegacySmallDialog>().lastOrNull { it.isAdded }?.view
        AppLaunch.runUntil { ViewTaps.texts(error()).any { "unpaid" in it } }
        assertTrue(ViewTaps.texts(error()).toString(), ViewTaps.texts(error()).any { "unpaid" in it })
        // The server's current purchase must still point at the monthly plan after the refused
        // switch.
        val current = StandInServer.call("GET", "bundles/${pass.get("id").asLong}/purchases/current", StandInServer.userToken(networkId, member))
        assertEquals(PaymentSeeds.firstPlanId(pass), current.asJsonObject.getAsJsonObject("subscription").getAsJsonObject("plan").get("id").asLong)
    }
}
