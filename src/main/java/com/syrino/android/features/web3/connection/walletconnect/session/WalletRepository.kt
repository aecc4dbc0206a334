package com.syrino.android.features.web3.connection.walletconnect.session

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import dev.pinkroom.walletconnectkit.common.Dispatchers
import org.walletconnect.Session
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Calls on the connected wallet (signing, transactions) through the stored session; each call
 * opens the wallet app so the member can approve it there.
 */
class WalletRepository(
    @Suppress("unused") private val config: WalletConnectConfig,
    val connection: SessionRepository,
    @Suppress("unused") private val dispatchers: Dispatchers,
    val context: Context,
) {
    /** Brings the wallet app forward; nothing happens when no wallet app can take the session. */
    fun openWallet() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("wc:")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No wallet app is installed; the call waits for the wallet's answer over the bridge.
        }
    }

    /**
     * The wallet answered call [requestId]: its result resumes the caller, or its error fails it.
     * Answers to other calls are left alone.
     */
    fun onResponse(requestId: Long, response: Session.MethodCall.Response, continuation: Continuation<Any?>) {
        if (response.id != requestId) return
        val error = response.error
        if (error != null) {
            continuation.resumeWithException(Throwable(error.message))
        } else {
            continuation.resume(response.result)
        }
    }
}
