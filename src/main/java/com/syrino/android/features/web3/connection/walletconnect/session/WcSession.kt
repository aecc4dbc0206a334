package com.syrino.android.features.web3.connection.walletconnect.session

import org.walletconnect.Session
import org.walletconnect.impls.WCSessionStore
import web3.walletconnect.WcSessionDataSupplier
import web3.walletconnect.WcSessionMessageReference
import web3.walletconnect.WcSessionStatusReference
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The app's side of one WalletConnect session over the bridge. Once the transport connects it
 * subscribes to its own topic and, until a wallet has approved the session, offers it on the
 * handshake topic (wc_sessionRequest); the wallet's answer stores its peer data and accounts and
 * tells the callbacks [Session.Status.Approved] (a refusal ends the session). Payloads are
 * encrypted with the session key. Method calls are sent to the wallet and their responses handed
 * to the callback given with each call. A wallet's session update that withdraws approval ends
 * the session.
 */
class WcSession(
    private val config: Session.FullyQualifiedConfig,
    private val payloadAdapter: Session.PayloadAdapter,
    private val sessionStore: WCSessionStore,
    transportBuilder: Session.Transport.Builder,
    private val clientMeta: Session.PeerMeta,
    private val clientId: String = UUID.randomUUID().toString()
) : Session {

    private val callbacks = CopyOnWriteArraySet<Session.Callback>()
    private val pendingCalls = ConcurrentHashMap<Long, (Session.MethodCall.Response) -> Unit>()
    private val transport = transportBuilder.build(
        config.bridge,
        WcSessionStatusReference(this),
        WcSessionMessageReference(this)
    )

    /** The topic the session was offered on, which names it in the store. */
    val handshakeTopic: String
        get() = config.handshakeTopic

    private val key: String
        get() = sessionStore.load(config.handshakeTopic)?.currentKey ?: config.key

    /** The wallet's accounts once it approved the session, else null. */
    val approvedAccounts: List<String>?
        get() = sessionStore.load(config.handshakeTopic)?.approvedAccounts

    fun addCallback(callback: Session.Callback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: Session.Callback) {
        callbacks.remove(callback)
    }

    fun connect(): Boolean = transport.connect()

    fun handleStatus(status: Session.Transport.Status) {
        when (status) {
            Session.Transport.Status.Connected -> {
                transport.send(Session.Transport.Message(clientId, "sub", ""))
                if (approvedAccounts == null) offer()
            }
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

    private fun offer() {
        val peerMeta = mapOf("url" to clientMeta.url, "name" to clientMeta.name, "description" to clientMeta.description, "icons" to clientMeta.icons)
        val request = Session.MethodCall.Custom(
            System.currentTimeMillis(), "wc_sessionRequest", listOf(mapOf("peerId" to clientId, "peerMeta" to peerMeta, "chainId" to null))
        )
        pendingCalls[request.id] = ::onSessionAnswer
        transport.send(Session.Transport.Message(config.handshakeTopic, "pub", payloadAdapter.prepare(request, key)))
    }

    @Suppress("UNCHECKED_CAST")
    private fun onSessionAnswer(response: Session.MethodCall.Response) {
        val answer = response.result as? Map<String, *>
        val state = sessionStore.load(config.handshakeTopic)
        if (answer?.get("approved") != true || state == null) {
            kill()
            propagateError(IllegalStateException(response.error?.message ?: "The wallet refused the session"))
            return
        }
        sessionStore.store(config.handshakeTopic, state.copy(
            peerData = WcSessionDataSupplier(answer, 1).invoke() as Session.PeerData,
            approvedAccounts = WcSessionDataSupplier(answer, 0).invoke() as List<String>?,
            chainId = (answer["chainId"] as? Number)?.toLong(),
        ))
        callbacks.forEach { it.onStatus(Session.Status.Approved) }
    }

    /** Ends the session: it leaves the store and the bridge connection closes. */
    fun kill() {
        sessionStore.remove(config.handshakeTopic)
        val unanswered = pendingCalls.keys.mapNotNull { id -> pendingCalls.remove(id)?.let { id to it } }
        transport.close()
        unanswered.forEach { (id, callback) -> callback(Session.MethodCall.Response(id, null, Session.Error(-32000, "Session ended"))) }
    }

    private fun propagateError(throwable: Throwable) {
        callbacks.forEach { it.onStatus(Session.Status.Error(throwable)) }
    }

    companion object
}
