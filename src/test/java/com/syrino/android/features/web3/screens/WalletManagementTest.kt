/*
 * Checks that a wallet can be linked and unlinked through the WalletConnect flow. BridgeStandIn's
 * URL is set as a system property before the app starts. Tapping add wallet makes the app start an
 * activity with a link; the test catches that intent and hands its data to a WalletStandIn. The
 * server's stored wallet is then compared with that wallet's address and signature, and
 * disconnecting must empty both the server list and the screen.
 */
package com.syrino.android.features.web3.screens

import android.content.Intent
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.settings.fragments.PersonalSettingsTest
import com.syrino.stubs.walletconnect.BridgeStandIn
import com.syrino.stubs.walletconnect.WalletStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The member's web3 wallets, from their account settings: one added through a wallet app, then unlinked. */
@RunWith(RobolectricTestRunner::class)
class WalletManagementTest {

    @Test
    fun walletAddedThroughItsAppIsLinkedAndUnlinked() {
        val bridge = BridgeStandIn.start()
        System.setProperty(Config.WALLET_CONNECT_BRIDGE_PROPERTY, bridge.url())
        val email = "host@wallet-add.example.org"
        val networkId = StandInServer.seedNetwork("Wallet Add Club", email)
        val activity = PeopleSeed.startSignedIn(networkId, email)
        val screen = openWalletManagement(activity)

        ViewTaps.tapText(screen.view, activity.getString(R.string.add_wallet_button))
        // The app opens its new session's wc: link; the member takes it up in a wallet app.
        var link: Intent? = null
        AppLaunch.runUntil {
            // Started activities queue up in the application's shadow; each poll takes the next
            // one and keeps it only if its data names a bridge, so other starts are skipped.
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.dataString.orEmpty().contains("bridge=") }?.let { link = it }
            link != null
        }
        val wallet = WalletStandIn()
        wallet.open(link!!.dataString!!)

        val token = StandInServer.userToken(networkId, email)
        fun stored() = StandInServer.call("GET", "wallets", token).asJsonObject.getAsJsonArray("items")
        AppLaunch.runUntil { AppLaunch.findText(screen.view, wallet.address) != null }
        // single() throws when the server holds no wallet or more than one, so this also checks
        // that exactly one was stored.
        val linked = stored().single().asJsonObject
        assertEquals(wallet.address, linked.get("address").asString)
        assertEquals(wallet.signatures.single(), linked.get("signature").asString)

        ViewTaps.tapText(screen.view, activity.getString(R.string.wallet_disconnect))
        // The wait ends only when the server list is empty and the address has left the screen, so
        // the final size check runs after both.
        AppLaunch.runUntil { stored().isEmpty && AppLaunch.findText(screen.view, wallet.address) == null }
        assertEquals(0, stored().size())
    }
}

/** Personal settings, then Account, then the web3 wallets, each tapped as the member does. */
internal fun openWalletManagement(activity: MainActivity): WalletManagementFragment {
    PersonalSettingsTest.openAccountRow(activity, activity.getString(R.string.settings_account_management_web3_wallets_title))
    AppLaunch.runUntil { PeopleSeed.find(activity, WalletManagementFragment::class.java) { it.isResumed } != null }
    return PeopleSeed.find(activity, WalletManagementFragment::class.java)!!
}
