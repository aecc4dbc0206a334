package com.syrino.android.app.managers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.result.SimpleResult
import app.billing.CheckboxSelectionCallback
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import kotlin.coroutines.Continuation

/**
 * Finishes a sign-up with the user token the server issued for the intermediate network: fetches
 * the new user with that token and hands the token and the user's data to [onUserFetched] (which
 * promotes the network and starts the session); a failure goes to [onError] as an AppSessionResult.
 * The last constructor argument is the unused continuation slot of the launch block.
 */
class TokenSignUpCoroutine(
    private val token: UserTokenData,
    private val onUserFetched: CheckboxSelectionCallback,
    private val onError: MNConsumer<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val networkId = AppSession.intermediateNetwork.id
        Timber.d("Fetching new user of Network $networkId with the sign-up token...")
        val result = CommandExecutor.await(
            CommandExecutor.commandService.getCurrentUser(networkId, AuthUtil.formatBearer(token.tokenString))
        )
        @Suppress("UNCHECKED_CAST")
        when (result) {
            is SimpleResult.Success -> onUserFetched.accept(token.tokenString, result.data)
            is SimpleResult.Failure -> (onError as MNConsumer<Any?>).accept(AppSessionResult.from(result.error))
        }
    }
}
