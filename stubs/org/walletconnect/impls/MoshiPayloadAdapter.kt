// Stand-in for org.walletconnect.impls.MoshiPayloadAdapter of the WalletConnect v1 Kotlin client
// (kotlin-walletconnect-lib), which no registry here serves.
package org.walletconnect.impls

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.walletconnect.Session
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Turns method calls into WalletConnect v1 bridge payloads and back: JSON-RPC text, encrypted with
 * AES-256-CBC under the session key, sent as {"data", "hmac", "iv"} in hex, where the HMAC-SHA256
 * covers the cipher text followed by the IV.
 */
class MoshiPayloadAdapter(moshi: Moshi) : Session.PayloadAdapter {
    private val mapAdapter = moshi.adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )
    private val random = SecureRandom()

    override fun parse(payload: String, key: String): Session.MethodCall {
        val encrypted = mapAdapter.fromJson(payload) ?: throw IllegalArgumentException("Empty payload")
        val data = (encrypted["data"] as String).hexToBytes()
        val iv = (encrypted["iv"] as String).hexToBytes()
        val hmac = (encrypted["hmac"] as String).hexToBytes()
        val keyBytes = key.hexToBytes()
        if (!MessageDigest.isEqual(hmac, hmac(keyBytes, data + iv))) {
            throw IllegalArgumentException("Invalid HMAC")
        }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv))
        val json = mapAdapter.fromJson(String(cipher.doFinal(data), Charsets.UTF_8))
            ?: throw IllegalArgumentException("Empty JSON-RPC message")
        return toMethodCall(json)
    }

    override fun prepare(data: Session.MethodCall, key: String): String {
        val keyBytes = key.hexToBytes()
        val iv = ByteArray(16).also(random::nextBytes)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv))
        val encrypted = cipher.doFinal(mapAdapter.toJson(toJsonRpc(data)).toByteArray(Charsets.UTF_8))
        return mapAdapter.toJson(
            mapOf(
                "data" to encrypted.toHexString(),
                "hmac" to hmac(keyBytes, encrypted + iv).toHexString(),
                "iv" to iv.toHexString()
            )
        )
    }

    private fun hmac(key: ByteArray, data: ByteArray): ByteArray =
        Mac.getInstance("HmacSHA256").run {
            init(SecretKeySpec(key, "HmacSHA256"))
            doFinal(data)
        }

    private fun toJsonRpc(call: Session.MethodCall): Map<String, Any?> = when (call) {
        is Session.MethodCall.Custom -> request(call.id, call.method, call.params ?: emptyList<Any>())
        is Session.MethodCall.SendTransaction -> request(
            call.id, "eth_sendTransaction", listOf(
                mapOf(
                    "from" to call.from,
                    "to" to call.to,
                    "nonce" to call.nonce,
                    "gasPrice" to call.gasPrice,
                    "gasLimit" to call.gasLimit,
                    "value" to call.value,
                    "data" to call.data
                ).filterValues { it != null }
            )
        )
        is Session.MethodCall.Response -> {
            val response = mutableMapOf<String, Any?>("id" to call.id, "jsonrpc" to "2.0")
            if (call.error != null) {
                response["error"] = mapOf("code" to call.error.code, "message" to call.error.message)
            } else {
                response["result"] = call.result
            }
            response
        }
    }

    private fun request(id: Long, method: String, params: List<*>) =
        mapOf("id" to id, "jsonrpc" to "2.0", "method" to method, "params" to params)

    @Suppress("UNCHECKED_CAST")
    private fun toMethodCall(json: Map<String, Any?>): Session.MethodCall {
        val id = (json["id"] as? Number)?.toLong() ?: throw IllegalArgumentException("JSON-RPC id missing")
        val method = json["method"] as? String
        if (method == null) {
            val error = (json["error"] as? Map<String, Any?>)?.let {
                Session.Error((it["code"] as? Number)?.toLong() ?: 0L, it["message"] as? String ?: "")
            }
            return Session.MethodCall.Response(id, json["result"], error)
        }
        val params = json["params"] as? List<*>
        // Only eth_sendTransaction gets its own call type in this stub; every other method,
        // wc_sessionRequest and wc_sessionUpdate included, comes back as Custom, whereas the
        // library's adapter turns those session methods into their own MethodCall types.
        if (method == "eth_sendTransaction") {
            val tx = params?.firstOrNull() as? Map<String, Any?>
                ?: throw IllegalArgumentException("eth_sendTransaction without a transaction")
            return Session.MethodCall.SendTransaction(
                id,
                from = tx["from"] as? String ?: throw IllegalArgumentException("from missing"),
                to = tx["to"] as? String ?: throw IllegalArgumentException("to missing"),
                nonce = tx["nonce"] as? String,
                gasPrice = tx["gasPrice"] as? String,
                gasLimit = (tx["gasLimit"] ?: tx["gas"]) as? String,
                value = tx["value"] as? String ?: "0x0",
                data = tx["data"] as? String ?: ""
            )
        }
        return Session.MethodCall.Custom(id, method, params)
    }

    private fun String.hexToBytes(): ByteArray {
        val hex = removePrefix("0x")
        require(hex.length % 2 == 0) { "Odd hex length" }
        return ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    private fun ByteArray.toHexString(): String = joinToString("") { "%02x".format(it) }
}
