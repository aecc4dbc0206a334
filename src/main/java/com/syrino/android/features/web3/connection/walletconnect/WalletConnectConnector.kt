package com.syrino.android.features.web3.connection.walletconnect

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.connection.walletconnect.session.WalletRepository
import com.syrino.android.features.web3.constants.WalletProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import web3.walletconnect.personalSignCoroutine

/**
 * Wallet connector over WalletConnect: the signature request goes to the wallet through the stored
 * session of [repository], and the answer comes back over the bridge. Calls run in [scope].
 */
class WalletConnectConnector(
    private val repository: WalletRepository,
    private val scope: CoroutineScope,
    domain: String,
) : BaseWalletConnector(WalletProvider.WALLET_CONNECT, domain) {

    /** The URI scheme prefix under which wallets take WalletConnect sessions. */
    fun createProviderPrefix(): String = "$URI_SCHEME:"

    override fun personalSign(
        address: String,
        message: String,
        onSuccess: MNConsumer<String>,
        onError: MNConsumer<Any?>,
    ) {
        // The session signs with the address it was approved for; a different one is an error.
        val approved = repository.connection.address
        if (approved != null && !approved.equals(address, ignoreCase = true)) {
            onError.accept(IllegalStateException("The wallet session is for another address"))
            return
        }
        scope.launch {
            try {
                val signature = repository.personalSignCoroutine(message)
                onSuccess.accept(signature.toString())
            } catch (e: Throwable) {
                onError.accept(e)
            }
        }
    }

    companion object {
        const val URI_SCHEME = "wc"
    }
}
