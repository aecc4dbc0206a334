package com.syrino.android.app.managers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Fetches the current network's user with a stored user token, from the handler's coroutine
 * scope, and hands the outcome (SimpleResult of the User or the CommandError) to [callback].
 */
class FetchUserDataCoroutine(
    private val userToken: String,
    private val callback: MNConsumer<in SimpleResult<User, CommandError>>,
    private val handler: SubscriptionHandler,
) {

    suspend fun run() {
        val networkId = AppSession.currentNetwork.id
        Timber.d("Fetching user data for Network $networkId (${handler.javaClass.simpleName})")
        val result = CommandExecutor.await(
            CommandExecutor.commandService.getCurrentUser(networkId, AuthUtil.formatBearer(userToken))
        )
        callback.accept(
            when (result) {
                is SimpleResult.Success -> SimpleResult.Success(User.from(result.data))
                is SimpleResult.Failure -> SimpleResult.Failure(result.error)
            }
        )
    }
}
