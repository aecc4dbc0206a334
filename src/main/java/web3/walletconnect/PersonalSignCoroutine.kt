/*
 * Wraps a WalletConnect personal-sign request in a suspending call. It checks for a connected
 * address and session, then sends a custom method call whose handler resumes the coroutine through
 * the repository's onResponse. Finally it opens the wallet for the user. A missing address or
 * session resumes with an exception that carries a localized message.
 */
package web3.walletconnect

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.web3.connection.walletconnect.session.WalletRepository
import com.syrino.android.features.web3.constants.WalletMethodCall
import dev.pinkroom.walletconnectkit.common.hasHexPrefix
import dev.pinkroom.walletconnectkit.common.toHex
import org.walletconnect.Session
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal suspend fun WalletRepository.personalSignCoroutine(message: String) = suspendCoroutine {
    val address = connection.address
    if (address == null) {
        it.resumeWithException(
            Throwable(MNString.fromStringRes(R.string.wallet_no_session).get(context))
        )
        // Returning here stops the block from going on and resuming the same continuation a second
        // time, which would throw IllegalStateException.
        return@suspendCoroutine
    }
    connection.session?.let { wcSession ->
        val requestId = System.currentTimeMillis()
        // Text that already has a hex prefix is sent unchanged; any other text is hex-encoded
        // first.
        val params =
            if (message.hasHexPrefix()) message
            else message.toHex()
        val methodCall = Session.MethodCall.Custom(
            id = requestId,
            method = WalletMethodCall.PERSONAL_SIGN.method,
            params = listOf(params, address),
        )
        wcSession.performMethodCall(
            methodCall,
            PersonalSignResponseHandler(
                repository = this,
                requestId = requestId,
                continuation = it,
            )
        )
        // The wallet is opened only after performMethodCall, so the request has already been
        // handed to the session when the wallet app appears.
        openWallet()
    } ?: it.resumeWithException(
        Throwable(MNString.fromStringRes(R.string.wallet_request_failed).get(context))
    )
}
