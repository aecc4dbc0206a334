/*
 * Gets a conversation starter as a suspend call. It completes a CompletableDeferred from
 * NetworkPresenter's success or failure callback and then awaits it.
 */
package com.syrino.android.features.chat.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

/**
 * Fetches a conversation starter through NetworkPresenter as a suspend call.
 */
class ConversationStarterServiceImpl : ConversationStarterService {

    override suspend fun fetchConversationStarter(recipientId: Long?): SimpleResult<String, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<String, CommandError>>()
        // recipientId is passed on as given, including null.
        NetworkPresenter.getConversationStarter(
            MBApplication.getMainActivity(),
            recipientId,
            { deferred.complete(SimpleResult.success(it)) },
            { deferred.complete(SimpleResult.failure(it)) }
        )
        // Returns the starter text or the CommandError, depending on which callback fires.
        return deferred.await()
    }
}
