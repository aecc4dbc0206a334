// Stand-in for dev.pinkroom.walletconnectkit.WalletConnectButton of WalletConnectKit
// (dev.pinkroom:walletconnectkit), which no registry here serves.
package dev.pinkroom.walletconnectkit

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * The "connect a wallet" button; a session created from it opens the wallet from its context.
 */
class WalletConnectButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatButton(context, attrs)
