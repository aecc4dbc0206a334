/*
 * Adapts the callback-based NetworkPresenter.getEmbedSsoToken call to a suspending function by
 * completing a CompletableDeferred from its success or failure callback.
 */
package com.syrino.android.features.webui.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.webui.data.EmbedSsoTokenData
import kotlinx.coroutines.CompletableDeferred

class EmbedSsoTokenServiceImpl : EmbedSsoTokenService {

    override suspend fun getEmbedSsoToken(
        networkId: Long,
        embedProvider: String
    ): SimpleResult<EmbedSsoTokenData, CommandError> {
        // Whichever callback completes it first fixes the result, and a later complete call has no
        // effect.
        val deferred = CompletableDeferred<SimpleResult<EmbedSsoTokenData, CommandError>>()

        NetworkPresenter.getEmbedSsoToken(
            MBApplication.mainActivity,
            networkId,
            embedProvider,
            { tokenData: EmbedSsoTokenData ->
                deferred.complete(SimpleResult.Success(tokenData))
            },
            { error: CommandError ->
                deferred.complete(SimpleResult.Failure(error = error))
            }
        )

        // Suspends until one of the callbacks has completed the deferred.
        return deferred.await()
    }
}
