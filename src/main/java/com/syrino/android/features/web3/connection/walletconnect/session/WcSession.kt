package com.syrino.android.features.web3.connection.walletconnect.session

import org.walletconnect.Session
import org.walletconnect.impls.WCSessionStore
import web3.walletconnect.WcSessionMessageReference
import web3.walletconnect.WcSessionStatusReference
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The app's side of one WalletConnect session over the bridge. Once the transport connects it
 * subscribes to its own topic; payloads are encrypted with the session key. Method calls are sent
 * to the wallet and their responses handed to the callback given with each call. A wallet's
 * session update that withdraws approval ends the session.
 */
class WcSession(
    private val config: Session.FullyQualifiedConfig,
    private val payloadAdapter: Session.PayloadAdapter,
    private val sessionStore: WCSessionStore,
    transportBuilder: Session.Transport.Builder,
    @Suppress("unused") private val clientMeta: Session.PeerMeta,
    private val clientId: String = UUID.randomUUID().toString()
) : Session {

    private val callbacks = CopyOnWriteArraySet<Session.Callback>()
    private val pendingCalls = ConcurrentHashMap<Long, (Session.MethodCall.Response) -> Unit>()
    private val transport = transportBuilder.build(
        config.bridge,
        WcSessionStatusReference(this),
        WcSessionMessageReference(this)
    )

    private val key: String
        get() = sessionStore.load(config.handshakeTopic)?.currentKey ?: config.key

    /** The wallet's accounts once it approved the session, else null. */
    val approvedAccounts: List<String>?
        get() = sessionStore.load(config.handshakeTopic)?.approvedAccounts

    fun addCallback(callback: Session.Callback) {
        callbacks.add(callback)
    }

    fun connect(): Boolean = transport.connect()

    fun handleStatus(status: Session.Transport.Status) {
        when (status) {
            Session.Transport.Status.Connected -> transport.send(Session.Transport.Message(clientId, "sub", ""))
            Session.Transport.Status.Disconnected -> Unit
            is Session.Transport.Status.Error -> propagateError(status.throwable)
        }
    }

    fun handleMessage(message: Session.Transport.Message) {
        if (message.type != "pub") return
        val call = try {
            payloadAdapter.parse(message.payload, key)
        } catch (e: Exception) {
            propagateError(e)
            return
        }
        when {
            call is Session.MethodCall.Response -> pendingCalls.remove(call.id)?.invoke(call)
            call is Session.MethodCall.Custom && call.method == "wc_sessionUpdate" -> {
                val update = call.params?.firstOrNull() as? Map<*, *>
                if (update?.get("approved") == false) kill()
            }
        }
    }

    /**
     * Sends [call] to the wallet; [callback] gets the wallet's response to it.
     */
    fun performMethodCall(call: Session.MethodCall, callback: ((Session.MethodCall.Response) -> Unit)?) {
        if (callback != null) pendingCalls[call.id] = callback
        val peerTopic = sessionStore.load(config.handshakeTopic)?.peerData?.id ?: config.handshakeTopic
        transport.send(Session.Transport.Message(peerTopic, "pub", payloadAdapter.prepare(call, key)))
    }

    /** Ends the session: it leaves the store and the bridge connection closes. */
    fun kill() {
        sessionStore.remove(config.handshakeTopic)
        pendingCalls.clear()
        transport.close()
    }

    private fun propagateError(throwable: Throwable) {
        callbacks.forEach { it.onStatus(Session.Status.Error(throwable)) }
    }

    companion object
}
