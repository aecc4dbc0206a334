// Stand-in for org.walletconnect.impls.FileWCSessionStore of the WalletConnect v1 Kotlin client
// (kotlin-walletconnect-lib), which no registry here serves.
package org.walletconnect.impls

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.walletconnect.Session
import org.walletconnect.types.extractPeerData
import org.walletconnect.types.toStringList
import java.io.File

/**
 * A session store kept as one JSON object in a file, keyed by handshake topic. The file is read
 * when the store is made and written on every change.
 */
class FileWCSessionStore(private val storageFile: File, moshi: Moshi) : WCSessionStore {
    private val adapter = moshi.adapter<Map<String, Map<String, Any?>>>(
        Types.newParameterizedType(
            Map::class.java, String::class.java,
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        )
    )
    private val states: MutableMap<String, WCSessionStore.State> = LinkedHashMap()

    init {
        val text = if (storageFile.exists()) storageFile.readText() else ""
        if (text.isNotBlank()) {
            adapter.fromJson(text)?.forEach { (id, map) -> states[id] = fromMap(map) }
        }
    }

    @Synchronized
    override fun load(id: String): WCSessionStore.State? = states[id]

    @Synchronized
    override fun store(id: String, state: WCSessionStore.State) {
        states[id] = state
        write()
    }

    @Synchronized
    override fun remove(id: String) {
        states.remove(id)
        write()
    }

    @Synchronized
    override fun list(): List<WCSessionStore.State> = states.values.toList()

    private fun write() {
        storageFile.writeText(adapter.toJson(states.mapValues { toMap(it.value) }))
    }

    private fun toMap(state: WCSessionStore.State): Map<String, Any?> = mapOf(
        "handshakeTopic" to state.config.handshakeTopic,
        "bridge" to state.config.bridge,
        "key" to state.config.key,
        "protocol" to state.config.protocol,
        "version" to state.config.version,
        "clientData" to peerDataMap(state.clientData),
        "peerData" to state.peerData?.let(::peerDataMap),
        "handshakeId" to state.handshakeId,
        "currentKey" to state.currentKey,
        "approvedAccounts" to state.approvedAccounts,
        "chainId" to state.chainId
    )

    private fun peerDataMap(data: Session.PeerData): Map<String, Any?> = mapOf(
        "peerId" to data.id,
        "peerMeta" to data.meta?.let {
            mapOf("url" to it.url, "name" to it.name, "description" to it.description, "icons" to it.icons)
        }
    )

    @Suppress("UNCHECKED_CAST")
    private fun fromMap(map: Map<String, Any?>): WCSessionStore.State = WCSessionStore.State(
        config = Session.FullyQualifiedConfig(
            handshakeTopic = map["handshakeTopic"] as String,
            bridge = map["bridge"] as String,
            key = map["key"] as String,
            protocol = map["protocol"] as? String ?: "wc",
            version = (map["version"] as? Number)?.toInt() ?: 1
        ),
        clientData = (map["clientData"] as Map<String, *>).extractPeerData(),
        peerData = (map["peerData"] as? Map<String, *>)?.extractPeerData(),
        handshakeId = (map["handshakeId"] as? Number)?.toLong(),
        currentKey = map["currentKey"] as String,
        approvedAccounts = (map["approvedAccounts"] as? List<*>)?.toStringList(),
        chainId = (map["chainId"] as? Number)?.toLong()
    )
}
