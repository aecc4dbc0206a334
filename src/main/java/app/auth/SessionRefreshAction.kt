/*
 * Refreshes session data in one of two ways chosen by kind. Kind 0 checks for a user token on the
 * current network. With a token, it launches FetchUserDataCoroutine in the lifecycle scope of the
 * handler and passes CourseworkRetryCallback(4, consumer) to carry the result on. Without one, it
 * clears the session and hands consumer an invalid-session result at once. Every other kind
 * fetches the current network's collections, reporting success through ConfirmChoiceAction(17) and
 * failure through CourseworkRetryCallback(0).
 */
package app.auth

import app.callbacks2.ConfirmChoiceAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.FetchUserDataCoroutine
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import timber.log.Timber

class SessionRefreshAction(
    val handler: SubscriptionHandler?, val consumer: MNConsumer<Any?>, val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {

        when (kind) {
            0 -> {
                // The check, the token lookup and the log all use currentNetwork.id, so the token
                // fetched belongs to the network that was checked.
                if (AppSession.hasUserToken(AppSession.currentNetwork.id)) {
                    val callback = CourseworkRetryCallback(4, consumer)
                    val userToken = AppSession.getUserToken(AppSession.currentNetwork.id)
                    Timber.d("Fetching User Data with User Token (Network: ${AppSession.currentNetwork.id})")
                    // Falls back to the navigator's handler when none was given.
                    val subscriptionHandler = handler ?: FragmentNavigator.getSubscriptionHandler()
                    // launch returns immediately, so runThrows finishes before the user data
                    // arrives, and consumer hears of the result only through callback.
                    subscriptionHandler.lifecycleScope.launch {
                        FetchUserDataCoroutine(userToken, callback, subscriptionHandler).run()
                    }
                } else {
                    Timber.d("No user token exists for the current network.")
                    // The session is cleared with code 11 before consumer is told the session is
                    // invalid.
                    AppSession.clearSession(11)
                    MNCallback.safeInvoke(consumer, AppSessionResult.invalidSession())
                }
            }
            else -> {
                val success = ConfirmChoiceAction(17, consumer)
                val failure = CourseworkRetryCallback(0, consumer)

                // handler is passed as is here and may be null, unlike kind 0, which falls back to
                // the navigator's handler.
                AppSession.currentNetwork.fetchSolmeBexCollections(handler, success, failure)
            }
        }
    }
}
