package com.syrino.android.features.web3.connection.walletconnect.session

import android.content.Context
import org.walletconnect.Session
import org.walletconnect.impls.FileWCSessionStore
import org.walletconnect.impls.MoshiPayloadAdapter
import org.walletconnect.impls.OkHttpTransport

/**
 * The app's stored WalletConnect session, if there is one: the session itself and the wallet
 * address it was approved for.
 */
class SessionRepository(
    @Suppress("unused") private val context: Context,
    private val payloadAdapter: MoshiPayloadAdapter,
    private val sessionStore: FileWCSessionStore,
    private val transportBuilder: OkHttpTransport.Builder,
    private val config: WalletConnectConfig,
) {
    private var current: WcSession? = null

    /** The stored session, opened and connected on first use; null when none is stored. */
    val session: WcSession?
        get() {
            val state = sessionStore.list().firstOrNull() ?: return null.also { current = null }
            // A session stored since the last one was opened replaces it.
            return current?.takeIf { it.handshakeTopic == state.config.handshakeTopic } ?: WcSession(
                state.config,
                payloadAdapter,
                sessionStore,
                transportBuilder,
                Session.PeerMeta(config.url, config.name, config.description, config.icons),
                state.clientData.id
            ).also {
                current = it
                it.connect()
            }
        }

    /** The first account the wallet approved, null until a wallet approved the session. */
    val address: String?
        get() = sessionStore.list().firstOrNull()?.approvedAccounts?.firstOrNull()
}
