/*
 * Consumes asynchronous results, and the kind decides what the payload, handler and callback
 * fields hold. Kind 0 receives a UserTokenData and sets up a session for userId. If the stored
 * token matches, it activates directly. If a different token is stored, it terminates that session
 * and passes a kind-1 consumer as the continuation, which then stores the new token and activates.
 * If no token is stored, it stores the token and activates. On each path, activation happens only
 * once the payload's token is the one stored for userId. Other kinds receive a ListData of
 * comments and insert it as a child page into a PostDetail, then run the completion action.
 */
package app.auth

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

// kind 0 resolves a token, kind 1 activates it after the old session ended, others add fetched child comments.
class UserTokenConsumer(
    val kind: Int, val userId: Long, val payload: Any?, val handler: Any?, val callback: Any?
) : MNConsumer<Any?>, Serializable {

    /**
     * Always builds kind 1. It is used in the terminate path of kind 0, so the resolved payload,
     * handler and callback are carried until that consumer is invoked.
     */
    constructor(
        userId: Long,
        payload: UserTokenData?,
        handler: SubscriptionHandler?,
        callback: Function1<AppSessionResult, Unit>?
    ) : this(
        1,
        userId,
        payload,
        handler,
        callback
    )

    override fun acceptThrows(obj: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 reads the token data from obj and never uses the payload field.
                val handler = handler as SubscriptionHandler
                @Suppress("UNCHECKED_CAST")
                val callback = callback as Function1<AppSessionResult, Unit>
                val payload : UserTokenData = obj as UserTokenData

                Timber.d(
                    "Resolved User Token from MUAT. MFA required? ${payload.mfaRequired}, MFA Setup Required? ${payload.mfaTotpSetup.isNotEmpty()}"
                )

                // For example, a stored token equal to payload.tokenString is reused without
                // storing it again. A different stored token leads to termination first. No stored
                // token means store, then activate.
                if (AppSession.hasUserToken(userId) && AppSession.getUserToken(userId) == payload.tokenString
                ) {
                    Timber.d("User session identical to MUAT-resolved session. Switching to Session...")
                    AppSession.activateSession(
                        handler, userId, callback, payload.mfaRequired, payload.mfaTotpSetup
                    )
                } else if (AppSession.hasUserToken(userId)) {

                    Timber.d("Terminating existing session...")
                    // The new token is stored only when the kind-1 consumer passed here is
                    // invoked, so the old session is terminated before its token is replaced.
                    AppSession.terminateSession(handler,
                        userId,
                        true,
                        UserTokenConsumer(userId, payload, handler, callback))
                } else {
                    Timber.d("Injecting new session and activating...")
                    AppSession.storeUserToken(userId, payload.tokenString)
                    AppSession.activateSession(handler,
                        userId,
                        callback,
                        payload.mfaRequired,
                        payload.mfaTotpSetup)
                }
            }
            1 -> {
                // Kind 1 ignores obj and uses the UserTokenData carried over from kind 0; the !!
                // below throws NullPointerException if it was null.
                val newPayload = payload as UserTokenData?
                val newHandler = handler as SubscriptionHandler
                @Suppress("UNCHECKED_CAST")
                val newCallback = callback as Function1<AppSessionResult, Unit>

                Timber.d("Injecting new session and activating...")
                AppSession.storeUserToken(userId, newPayload!!.tokenString)

                AppSession.activateSession(
                    newHandler,
                    userId,
                    newCallback,
                    newPayload.mfaRequired,
                    newPayload.mfaTotpSetup
                )
            }
            else -> {
                // In the remaining kinds payload holds the PostDetail, handler the pagination
                // direction and callback the completion action; userId is passed as the first
                // argument to insertChildPage, as the parent comment id.
                val targetWrapper = payload as PostDetail?
                val direction = handler as PaginationDirection?
                val callback = callback as MNAction?
                val data = obj as ListData<*>

                Timber.d("Fetched ${data.size()} children comments")
                @Suppress("UNCHECKED_CAST")
                targetWrapper!!.insertChildPage(userId, direction!!, data as ListData<CommentData>)

                // Runs only after the child page has been inserted.
                MNCallback.safeInvoke(callback)
            }
        }
    }
}
