// Stand-in for org.walletconnect.impls.WCSessionStore of the WalletConnect v1 Kotlin client
// (kotlin-walletconnect-lib), which no registry here serves.
package org.walletconnect.impls

import org.walletconnect.Session

/**
 * Keeps sessions between app starts, by handshake topic.
 */
interface WCSessionStore {
    data class State(
        val config: Session.FullyQualifiedConfig,
        val clientData: Session.PeerData,
        val peerData: Session.PeerData?,
        val handshakeId: Long?,
        val currentKey: String,
        val approvedAccounts: List<String>?,
        val chainId: Long?
    )

    fun load(id: String): State?
    fun store(id: String, state: State)
    fun remove(id: String)
    fun list(): List<State>
}
