package web3.walletconnect

import com.syrino.android.features.web3.connection.walletconnect.session.WalletRepository
import org.walletconnect.Session
import kotlin.coroutines.Continuation

// TODO - If we add other methodCall responses besides sendTransation and personalSign, we can generify this
internal class SendTransactionResponseHandler(
    private val repository: WalletRepository,
    private val requestId: Long,
    private val continuation: Continuation<Any?>,
) : (Session.MethodCall.Response) -> Unit {
    /**
     * Passes the response on together with the id of the call that created it and the suspended
     * caller's continuation.
     */
    override fun invoke(response: Session.MethodCall.Response) {
        repository.onResponse(requestId, response, continuation)
    }
}
