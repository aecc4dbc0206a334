package com.syrino.android.features.web3.connection.model

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.presenters.utils.JsonConverter

/**
 * A Sign-In with Ethereum (EIP-4361) message that a wallet signs to prove it holds [address].
 */
data class SiweMessage(
    @SerializedName("domain") val domain: String,
    @SerializedName("address") val address: String,
    @SerializedName("statement") val statement: String,
    @SerializedName("uri") val uri: String,
    @SerializedName("version") val version: String,
    @SerializedName("chainId") val chainId: Int,
    @SerializedName("nonce") val nonce: String,
    @SerializedName("issuedAt") val issuedAt: String,
) {
    /** The message text the wallet shows and signs. */
    fun toMessage(): MNString = MNString.fromString(
        "$domain wants you to sign in with your Ethereum account:\n" +
            "$address\n\n" +
            "$statement\n\n" +
            "URI: $uri\n" +
            "Version: $version\n" +
            "Chain ID: $chainId\n" +
            "Nonce: $nonce\n" +
            "Issued At: $issuedAt"
    )

    fun toJsonString(): String = JsonConverter.serializeSiweMessage(this)
}
