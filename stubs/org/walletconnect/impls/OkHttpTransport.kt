// Stand-in for org.walletconnect.impls.OkHttpTransport of the WalletConnect v1 Kotlin client
// (kotlin-walletconnect-lib), which no registry here serves.
package org.walletconnect.impls

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.walletconnect.Session

/**
 * The bridge connection over an OkHttp web socket: messages go out and come in as JSON objects
 * {"topic", "type", "payload", "silent"}. Messages sent before the socket opens wait and go out
 * once it is open.
 */
class OkHttpTransport(
    private val client: OkHttpClient,
    private val serverUrl: String,
    private val statusHandler: (Session.Transport.Status) -> Unit,
    private val messageHandler: (Session.Transport.Message) -> Unit,
    moshi: Moshi
) : Session.Transport, WebSocketListener() {
    private val adapter = moshi.adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )
    private val queue = ArrayDeque<Session.Transport.Message>()
    private var socket: WebSocket? = null
    private var connected = false

    @Synchronized
    override fun connect(): Boolean {
        if (socket != null) return false
        val url = serverUrl.replace(Regex("^http"), "ws")
        socket = client.newWebSocket(Request.Builder().url(url).build(), this)
        return true
    }

    override fun send(message: Session.Transport.Message) {
        synchronized(this) {
            queue.addLast(message)
            if (socket == null) connect()
        }
        drain()
    }

    @Synchronized
    override fun close() {
        socket?.close(1000, null)
        socket = null
        connected = false
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        synchronized(this) { connected = true }
        statusHandler(Session.Transport.Status.Connected)
        drain()
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val json = try {
            adapter.fromJson(text)
        } catch (e: Exception) {
            statusHandler(Session.Transport.Status.Error(e))
            return
        } ?: return
        messageHandler(
            Session.Transport.Message(
                topic = json["topic"] as? String ?: return,
                type = json["type"] as? String ?: return,
                payload = json["payload"] as? String ?: ""
            )
        )
    }

    /**
     * This stub reports only an Error status on failure, while the library's transport also goes
     * on to report Disconnected afterwards.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        synchronized(this) {
            socket = null
            connected = false
        }
        statusHandler(Session.Transport.Status.Error(t))
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        synchronized(this) {
            socket = null
            connected = false
        }
        statusHandler(Session.Transport.Status.Disconnected)
    }

    private fun drain() {
        while (true) {
            val (ws, message) = synchronized(this) {
                val ws = socket
                if (!connected || ws == null || queue.isEmpty()) return
                ws to queue.removeFirst()
            }
            ws.send(
                adapter.toJson(
                    mapOf("topic" to message.topic, "type" to message.type, "payload" to message.payload, "silent" to true)
                )
            )
        }
    }

    /** Makes transports that share one OkHttp client and one Moshi. */
    class Builder(private val client: OkHttpClient, private val moshi: Moshi) : Session.Transport.Builder {
        override fun build(
            url: String,
            statusHandler: (Session.Transport.Status) -> Unit,
            messageHandler: (Session.Transport.Message) -> Unit
        ): Session.Transport = OkHttpTransport(client, url, statusHandler, messageHandler, moshi)
    }
}
