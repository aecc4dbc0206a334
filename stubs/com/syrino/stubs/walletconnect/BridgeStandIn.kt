// Stand-in for a WalletConnect v1 bridge server and for a wallet app that takes sessions over it;
// neither can be had here.
package com.syrino.stubs.walletconnect

import com.google.gson.JsonParser
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import org.walletconnect.Session
import org.walletconnect.impls.MoshiPayloadAdapter
import org.walletconnect.impls.OkHttpTransport
import java.lang.Exception
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.CountDownLatch
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * A WalletConnect v1 bridge on the loopback address: a socket's {"type":"sub"} message subscribes
 * it to a topic, and a {"type":"pub"} message goes to the topic's subscribers, or waits until one
 * subscribes.
 */
class BridgeStandIn private constructor() : WebSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
    private val subscribers = HashMap<String, MutableSet<WebSocket>>()
    private val waiting = HashMap<String, MutableList<String>>()
    private val started = CountDownLatch(1)

    /** The bridge's address, as the app's bridge setting takes it. */
    fun url(): String = "http://127.0.0.1:$port/"

    @Synchronized
    override fun onMessage(conn: WebSocket, text: String) {
        val message = JsonParser.parseString(text).asJsonObject
        val topic = message.get("topic").asString
        when (message.get("type").asString) {
            "sub" -> {
                subscribers.getOrPut(topic) { HashSet() }.add(conn)
                waiting.remove(topic)?.forEach(conn::send)
            }
            "pub" -> {
                val to = subscribers[topic].orEmpty().filter { it.isOpen }
                if (to.isEmpty()) waiting.getOrPut(topic) { ArrayList() }.add(text) else to.forEach { it.send(text) }
            }
        }
    }

    @Synchronized
    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
        subscribers.values.forEach { it.remove(conn) }
    }

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) = Unit

    override fun onError(conn: WebSocket?, ex: Exception) = Unit

    override fun onStart() = started.countDown()

    companion object {
        /** A bridge on a free port, started. */
        fun start(): BridgeStandIn = BridgeStandIn().apply {
            isReuseAddr = true
            start()
            started.await()
        }
    }
}

/**
 * A wallet app with one account. [open] takes the session of the wc: URI that the app opened (as
 * the member would in the wallet): the wallet joins it on its bridge, approves it for its account,
 * and answers personal_sign with its signature of the message. Its key is made at random; its
 * address and its signatures (HMAC-SHA256 of the message, in place of a wallet's own scheme) come
 * from that key.
 */
class WalletStandIn {
    private val key = ByteArray(32).also(SecureRandom()::nextBytes)
    private val peerId = UUID.randomUUID().toString()
    private val adapter = MoshiPayloadAdapter(Moshi.Builder().build())
    private lateinit var transport: Session.Transport
    private lateinit var sessionKey: String
    private var appPeerId: String? = null

    /** The account the wallet holds. */
    val address: String = "0x" + MessageDigest.getInstance("SHA-256").digest(key).copyOf(20).toHex()

    /** The signatures the wallet gave, in order. */
    val signatures: MutableList<String> = ArrayList()

    /** Joins the session of [uri] (wc:topic@1?bridge=...&key=...). */
    fun open(uri: String) {
        val topic = uri.removePrefix("wc:").substringBefore("@")
        val query = uri.substringAfter("?").split("&")
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        sessionKey = query.getValue("key")
        transport = OkHttpTransport.Builder(OkHttpClient(), Moshi.Builder().build())
            .build(query.getValue("bridge"), { }, ::onMessage)
        transport.send(Session.Transport.Message(topic, "sub", ""))
        transport.send(Session.Transport.Message(peerId, "sub", ""))
    }

    private fun onMessage(message: Session.Transport.Message) {
        val call = adapter.parse(message.payload, sessionKey) as? Session.MethodCall.Custom ?: return
        when (call.method) {
            "wc_sessionRequest" -> {
                appPeerId = (call.params?.firstOrNull() as Map<*, *>)["peerId"] as String
                reply(call.id, mapOf("approved" to true, "chainId" to 1, "accounts" to listOf(address),
                    "peerId" to peerId, "peerMeta" to mapOf("name" to "Wallet stand-in")))
            }
            "personal_sign" -> {
                val hex = (call.params!![0] as String).removePrefix("0x")
                val text = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
                val signature = "0x" + Mac.getInstance("HmacSHA256").run {
                    init(SecretKeySpec(key, "HmacSHA256"))
                    doFinal(text)
                }.toHex()
                synchronized(signatures) { signatures.add(signature) }
                reply(call.id, signature)
            }
        }
    }

    private fun reply(id: Long, result: Any) {
        transport.send(Session.Transport.Message(appPeerId!!, "pub", adapter.prepare(Session.MethodCall.Response(id, result), sessionKey)))
    }

    private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }
}
