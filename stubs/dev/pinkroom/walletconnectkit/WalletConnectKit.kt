// Stand-in for dev.pinkroom.walletconnectkit.WalletConnectKit of WalletConnectKit
// (dev.pinkroom:walletconnectkit), which no registry here serves.
package dev.pinkroom.walletconnectkit

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import org.walletconnect.Session
import org.walletconnect.impls.WCSessionStore
import java.security.SecureRandom
import java.util.UUID

/**
 * Starts and ends the app's WalletConnect session: a new session gets a fresh handshake topic and
 * key on the given bridge, is kept in the store, and its wc: URI is opened so that a wallet app
 * can take it up.
 */
class WalletConnectKit(
    private val sessionStore: WCSessionStore,
    private val bridgeUrl: String,
    private val appMeta: Session.PeerMeta
) {
    private val random = SecureRandom()

    val isSessionStored: Boolean
        get() = sessionStore.list().isNotEmpty()

    fun createSession(button: WalletConnectButton) {
        val key = ByteArray(32).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        val config = Session.FullyQualifiedConfig(UUID.randomUUID().toString(), bridgeUrl, key)
        sessionStore.store(
            config.handshakeTopic,
            WCSessionStore.State(
                config = config,
                clientData = Session.PeerData(UUID.randomUUID().toString(), appMeta),
                peerData = null,
                handshakeId = null,
                currentKey = key,
                approvedAccounts = null,
                chainId = null
            )
        )
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(config.toWCUri()))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            button.context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No wallet app is installed: the session stays stored for when one is.
        }
    }

    fun removeSession() {
        sessionStore.list().forEach { sessionStore.remove(it.config.handshakeTopic) }
    }
}
