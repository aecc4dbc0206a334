// Stand-in for org.walletconnect.impls.WCSession of the WalletConnect v1 Kotlin client
// (kotlin-walletconnect-lib), which no registry here serves.
package org.walletconnect.impls

import org.walletconnect.Session
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The app's side of one session over the bridge: once the transport connects it subscribes to its
 * own topic; incoming payloads are decrypted with the session key, and a wallet's
 * wc_sessionUpdate that withdraws approval ends the session (it leaves the store and the transport
 * closes). Errors reach the callbacks as [Session.Status.Error].
 */
class WCSession(
    private val config: Session.FullyQualifiedConfig,
    private val payloadAdapter: Session.PayloadAdapter,
    private val sessionStore: WCSessionStore,
    transportBuilder: Session.Transport.Builder,
    private val clientMeta: Session.PeerMeta,
    private val clientId: String = UUID.randomUUID().toString()
) : Session {
    private val callbacks = CopyOnWriteArraySet<Session.Callback>()
    private val transport = transportBuilder.build(config.bridge, ::handleStatus, ::handleMessage)

    fun addCallback(callback: Session.Callback) {
        callbacks.add(callback)
    }

    fun handleStatus(status: Session.Transport.Status) {
        when (status) {
            Session.Transport.Status.Connected ->
                transport.send(Session.Transport.Message(clientId, "sub", ""))
            Session.Transport.Status.Disconnected -> Unit
            is Session.Transport.Status.Error -> propagateError(status.throwable)
        }
    }

    fun handleMessage(message: Session.Transport.Message) {
        if (message.type != "pub") return
        val call = try {
            payloadAdapter.parse(message.payload, sessionStore.load(config.handshakeTopic)?.currentKey ?: config.key)
        } catch (e: Exception) {
            propagateError(e)
            return
        }
        if (call is Session.MethodCall.Custom && call.method == "wc_sessionUpdate") {
            val update = call.params?.firstOrNull() as? Map<*, *>
            if (update?.get("approved") == false) {
                sessionStore.remove(config.handshakeTopic)
                transport.close()
            }
        }
    }

    private fun propagateError(throwable: Throwable) {
        callbacks.forEach { it.onStatus(Session.Status.Error(throwable)) }
    }
}
