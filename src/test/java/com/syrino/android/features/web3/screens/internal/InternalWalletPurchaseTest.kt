/*
 * Builds a token-gated purchase made inside the app. It seeds a host network, a member with a
 * wallet posted to the server, a space, and a bundle on it with one web3 plan that asks for a
 * token amount. The member signs in, opens the bundle's about screen, checks the token price and
 * taps join. The test waits for the wallet selection fragment, picks the address and confirms,
 * then confirms again on the confirmation fragment. The outcome is read from the still resumed
 * confirmation and from the member's acquired bundle ids on the server.
 */
package com.syrino.android.features.web3.screens.internal

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.ContentSeeds
import com.syrino.android.data.models.User
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.payments.PaymentSeeds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A token-gated plan is joined with a linked wallet: the member picks the wallet, confirms, and the
 * purchase made with it stays unpaid (the confirmation stays, the member owns nothing).
 */
@RunWith(RobolectricTestRunner::class)
class InternalWalletPurchaseTest {

    @Test
    fun theMemberPicksAWalletAndConfirmsAndThePurchaseStaysUnpaid() {
        val host = "host@token-plan.example.org"
        val networkId = StandInServer.seedNetwork("Token Plan Club", host)
        val member = "ada@token-plan.example.org"
        PeopleSeed.addMember(networkId, member, "Ada", "Lane")
        val address = "0x52908400098527886e0f7030069857d2e4169ee7"
        StandInServer.call("POST", "wallets", StandInServer.userToken(networkId, member),
            """{"provider":"metamask","signature":"0x5e1f","message":"{\"address\":\"$address\"}"}""")
        // The created space comes back as an object; its id ties the bundle to this one space.
        val spaceId = ContentSeeds.send(StandInServer.userToken(networkId, host), "POST", "networks/$networkId/spaces", """{"name":"Gems"}""")
            .get("id").asLong
        PaymentSeeds.bundle(networkId, host, "Gem holders", listOf(spaceId),
            """[{"name":"Holders","amount":0,"currency":"usd","interval":"one_time","payment_platform":"web3","token_gate":{"token_name":"GEM","token_amount":"5"}}]""")

        val activity = PeopleSeed.startSignedIn(networkId, member)
        val about = PaymentSeeds.openBundleAbout(activity, spaceId, "Gem holders")
        val join = activity.getString(R.string.join)
        AppLaunch.runUntil { AppLaunch.findText(about.view, join) != null }
        // The summary is formatted with the plan's token amount and name, "5" and "GEM", as given
        // in the bundle's plan JSON.
        assertNotNull("the token price shows", AppLaunch.findText(about.view, activity.getString(R.string.token_gated_summary_v2, "5", "GEM")))
        assertTrue(ViewTaps.tapText(about.view, join))

        AppLaunch.runUntil { PeopleSeed.find(activity, InternalSelectWalletFragment::class.java)?.isResumed == true }
        val selection = PeopleSeed.find(activity, InternalSelectWalletFragment::class.java)!!
        AppLaunch.runUntil { AppLaunch.findText(selection.view, address) != null }
        assertTrue(ViewTaps.tapText(selection.view, address))
        assertEquals(address, selection.selectedWallet?.address)
        assertTrue(ViewTaps.tapText(selection.view, activity.getString(R.string.awesome_confirm)))

        AppLaunch.runUntil { PeopleSeed.find(activity, InternalWalletConfirmationFragment::class.java)?.isResumed == true }
        val confirmation = PeopleSeed.find(activity, InternalWalletConfirmationFragment::class.java)!!
        AppLaunch.runUntil { AppLaunch.findText(confirmation.view, activity.getString(R.string.awesome_confirm)) != null }
        // Keeps the current user data object so the wait below can tell, by identity, when it has
        // been replaced.
        val before = User.current().data
        assertTrue(ViewTaps.tapText(confirmation.view, activity.getString(R.string.awesome_confirm)))
        // Once the purchase's answer (unpaid) is in, the app fetches the member again to see what they now own.
        AppLaunch.runUntil { User.current().data !== before }

        assertTrue("the confirmation stays", confirmation.isResumed)
        // Reads the member's own record with their token; an empty acquired_bundle_ids array means
        // the unpaid purchase gave them nothing.
        assertEquals(0, StandInServer.call("GET", "networks/$networkId/me", StandInServer.userToken(networkId, member)).asJsonObject
            .getAsJsonArray("acquired_bundle_ids").size())
    }
}
