package com.syrino.android.features.web3.connection

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.web3.connection.model.SiweMessage
import com.syrino.android.features.web3.constants.WalletProvider
import java.time.Instant

/**
 * Proves that the member holds a wallet: builds the Sign-In with Ethereum message from the connected
 * address and the server's nonce, and has the wallet of [provider] sign it. [domain] is the site
 * the member signs in to; it names the message's domain and uri.
 */
abstract class BaseWalletConnector(val provider: WalletProvider, private val domain: String) {

    /** The wallet address the member connected; the message is signed for it. */
    var firstMessagePart: String = ""

    /** The one-time nonce the server issued for this sign-in. */
    var secondMessagePart: String = ""

    /** The last message built by [createMessage]: what the wallet signs and the server checks. */
    lateinit var message: SiweMessage

    /** Builds the sign-in message for [address] with the server's [nonce], issued now. */
    fun createMessage(address: String, nonce: String): SiweMessage = SiweMessage(
        domain = domain,
        address = address,
        statement = STATEMENT,
        uri = "https://$domain",
        version = SIWE_VERSION,
        chainId = MAINNET_CHAIN_ID,
        nonce = nonce,
        issuedAt = Instant.now().toString(),
    )

    /**
     * Asks the wallet to sign [message] with [address]. [onSuccess] gets the signature, [onError]
     * what went wrong (no session, rejected by the member, ...).
     */
    abstract fun personalSign(
        address: String,
        message: String,
        onSuccess: MNConsumer<String>,
        onError: MNConsumer<Any?>,
    )

    companion object {
        const val STATEMENT = "Sign in with your wallet."
        const val SIWE_VERSION = "1"
        const val MAINNET_CHAIN_ID = 1
    }
}
