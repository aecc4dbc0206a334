// Stand-in for org.walletconnect.Session of the WalletConnect v1 Kotlin client
// (kotlin-walletconnect-lib), which no registry here serves.
package org.walletconnect

/**
 * A WalletConnect v1 session between this app and a wallet, and the types it is made of: peers,
 * JSON-RPC method calls, the bridge transport and the payload encryption.
 */
interface Session {
    /** Hears the session's status changes. */
    interface Callback {
        fun onStatus(status: Status)
    }

    sealed class Status {
        /** A wallet approved the session. */
        object Approved : Status()
        data class Error(val throwable: Throwable) : Status()
    }

    /** The WalletConnect URI parts: handshake topic, bridge server and symmetric key (hex). */
    data class FullyQualifiedConfig(
        val handshakeTopic: String,
        val bridge: String,
        val key: String,
        val protocol: String = "wc",
        val version: Int = 1
    ) {
        fun toWCUri(): String = "$protocol:$handshakeTopic@$version?bridge=${java.net.URLEncoder.encode(bridge, "UTF-8")}&key=$key"
    }

    data class PeerMeta(
        val url: String? = null,
        val name: String? = null,
        val description: String? = null,
        val icons: List<String>? = null
    )

    data class PeerData(val id: String, val meta: PeerMeta?)

    data class Error(val code: Long, val message: String)

    sealed class MethodCall(open val id: Long) {
        data class Custom(override val id: Long, val method: String, val params: List<*>? = null) : MethodCall(id)

        data class SendTransaction(
            override val id: Long,
            val from: String,
            val to: String,
            val nonce: String?,
            val gasPrice: String?,
            val gasLimit: String?,
            val value: String,
            val data: String
        ) : MethodCall(id)

        data class Response(override val id: Long, val result: Any?, val error: Error? = null) : MethodCall(id)
    }

    /** Encrypts method calls into bridge payloads and back. */
    interface PayloadAdapter {
        fun parse(payload: String, key: String): MethodCall
        fun prepare(data: MethodCall, key: String): String
    }

    /** The connection to the bridge server. */
    interface Transport {
        sealed class Status {
            object Connected : Status()
            object Disconnected : Status()
            data class Error(val throwable: Throwable) : Status()
        }

        /** A bridge message: "sub" subscribes to a topic, "pub" publishes a payload on one. */
        data class Message(val topic: String, val type: String, val payload: String)

        interface Builder {
            fun build(url: String, statusHandler: (Status) -> Unit, messageHandler: (Message) -> Unit): Transport
        }

        fun connect(): Boolean
        fun send(message: Message)
        fun close()
    }
}
