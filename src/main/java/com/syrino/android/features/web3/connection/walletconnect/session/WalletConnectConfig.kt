package com.syrino.android.features.web3.connection.walletconnect.session

/**
 * How the app connects to wallets over WalletConnect: the bridge server, and the app's own
 * description that wallets show to the member.
 */
data class WalletConnectConfig(
    val bridgeUrl: String,
    val url: String,
    val name: String,
    val description: String,
    val icons: List<String> = emptyList(),
)
