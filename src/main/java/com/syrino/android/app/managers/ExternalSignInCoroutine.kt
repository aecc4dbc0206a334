package com.syrino.android.app.managers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Signs in to the intermediate network with the user token issued for the [credentials]: stores
 * the token for that network and activates the session, then hands the AppSessionResult to
 * [onComplete]. The last constructor argument is the unused continuation slot of the launch block.
 */
class ExternalSignInCoroutine(
    private val token: UserTokenData,
    private val handler: SubscriptionHandler,
    private val onComplete: MNConsumer<*>,
    private val credentials: ExternalUserCredentials,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val networkId = AppSession.intermediateNetwork.id
        Timber.d("Signing in to Network $networkId (external credentials: ${credentials.hasExternalCredentials()})")
        AppSession.storeUserToken(networkId, token.tokenString)
        val result = suspendCancellableCoroutine { continuation ->
            AppSession.activateSession(handler, networkId, { continuation.resume(it) })
        }
        @Suppress("UNCHECKED_CAST")
        (onComplete as MNConsumer<Any?>).accept(result)
    }
}
