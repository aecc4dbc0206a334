// Stand-in for org.walletconnect.types.TypeMapConversionKt of the WalletConnect v1 Kotlin client
// (kotlin-walletconnect-lib), which no registry here serves.
@file:JvmName("TypeMapConversionKt")

package org.walletconnect.types

import org.walletconnect.Session

/** The list's strings; other elements are dropped. */
fun List<*>.toStringList(): List<String> = mapNotNull { it as? String }

/** Peer data from a JSON map holding "peerId" and, when there is one, "peerMeta". */
fun Map<String, *>.extractPeerData(): Session.PeerData {
    val peerId = this["peerId"] as? String ?: throw IllegalArgumentException("peerId missing")
    val meta = (this["peerMeta"] as? Map<*, *>)?.let { m ->
        Session.PeerMeta(
            url = m["url"] as? String,
            name = m["name"] as? String,
            description = m["description"] as? String,
            icons = (m["icons"] as? List<*>)?.toStringList()
        )
    }
    return Session.PeerData(peerId, meta)
}
