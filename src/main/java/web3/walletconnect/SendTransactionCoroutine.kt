/*
 * Wraps a WalletConnect send-transaction request in a suspending call. It needs both a connected
 * address and a session, and resumes with a localized failure if either is missing. Otherwise it
 * builds the transaction with the caller's fields and hands the continuation to
 * SendTransactionResponseHandler, which passes the reply to the repository's onResponse. It then
 * opens the wallet.
 */
package web3.walletconnect

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.empty
import com.syrino.android.features.web3.connection.walletconnect.session.WalletRepository
import dev.pinkroom.walletconnectkit.common.toHex
import dev.pinkroom.walletconnectkit.common.toWei
import org.walletconnect.Session
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal suspend fun WalletRepository.sendTransactionCoroutine(
    chainId: String,
    nonce: String,
    gasPrice: String,
    gasLimit: String,
    value: String,
    txData: String?,
) = suspendCoroutine {
    val address = connection.address
    if (address == null) {
        it.resumeWithException(
            Throwable(MNString.fromStringRes(R.string.wallet_no_session).get(context))
        )
        // Without this return the block would go on and could resume the continuation twice.
        return@suspendCoroutine
    }
    connection.session?.let { wcSession ->
        val requestId = System.currentTimeMillis()
        // from uses the address checked above. value is converted with toWei and then to hex, and
        // a null txData becomes an empty string, so no field of the call is null.
        val methodCall = Session.MethodCall.SendTransaction(
            id = requestId,
            from = address,
            to = chainId,
            nonce = nonce,
            gasPrice = gasPrice,
            gasLimit = gasLimit,
            value = value.toWei().toHex(),
            data = txData ?: String.empty(),
        )
        wcSession.performMethodCall(
            methodCall,
            SendTransactionResponseHandler(
                repository = this,
                requestId = requestId,
                continuation = it,
            )
        )
        // This runs after the call is handed to the session, so the request already exists when
        // the wallet is shown.
        openWallet()
    } ?: it.resumeWithException(
        Throwable(MNString.fromStringRes(R.string.wallet_request_failed).get(context))
    )
}
