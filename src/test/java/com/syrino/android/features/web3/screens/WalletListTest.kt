/*
 * Seeds a network and its host, and links a wallet to the host's account by posting to the
 * StandInServer's wallets endpoint. It then signs the host in and opens wallet management. The
 * test passes once the screen's view shows the linked address.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The member's linked web3 wallets, listed in their account settings. */
@RunWith(RobolectricTestRunner::class)
class WalletListTest {

    @Test
    fun linkedWalletIsListed() {
        val email = "host@wallet-list.example.org"
        val networkId = StandInServer.seedNetwork("Wallet List Club", email)
        val address = "0x52908400098527886e0f7030069857d2e4169ee7"
        // The wallet is stored before the app starts, so the listed address can only come from the
        // server's records.
        StandInServer.call("POST", "wallets", StandInServer.userToken(networkId, email),
            """{"provider":"metamask","signature":"0x5e1f","message":"{\"address\":\"$address\"}"}""")

        val screen = openWalletManagement(PeopleSeed.startSignedIn(networkId, email))

        AppLaunch.runUntil { AppLaunch.findText(screen.view, address) != null }
        assertNotNull(AppLaunch.findText(screen.view, address))
    }
}
