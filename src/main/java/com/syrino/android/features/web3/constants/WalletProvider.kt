/*
 * Lists three wallet providers, each with a string value, and derives an Android package name for
 * each one; WALLET_CONNECT gets String.empty() instead of a package.
 */
package com.syrino.android.features.web3.constants

import com.syrino.android.extensions.empty

enum class WalletProvider(val value: String) {
    METAMASK(value = "metamask"),
    COINBASE(value = "coinbase"),
    WALLET_CONNECT(value = "walletconnect");

    val `package`: String
        get() {
            return when (this) {
                METAMASK -> "io.metamask"
                COINBASE -> "com.coinbase.android"
                WALLET_CONNECT -> String.empty()
            }
        }
}
