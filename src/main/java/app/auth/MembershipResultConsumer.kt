/*
 * Handles the result of a session, membership or comment request according to caseIndex. It casts
 * rawResult to that case's type, updates the current User or the session, and then passes a result
 * to the captured callback. bundleId plays a different part in each case. Case 0 passes it to the
 * session clean-up, case 1 compares it with the current user's id, and cases 2 to 4 hand it to the
 * User toggles.
 */
package app.auth

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.midetec.data.SolmeBexMicroWithRoleData
import java.io.Serializable
import timber.log.Timber

// Shared consumer whose behaviour is chosen by caseIndex; bundleId is the id the selected case works on.
class MembershipResultConsumer(
    val bundleId: Long,
    val callback: MNConsumer<Any?>,
    val caseIndex: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(rawResult: Any?) {
        when (caseIndex) {
            0 -> {
                val result = rawResult as CommandError
                when {
                    // A 498 or 404 status is treated as the session already being gone, so local
                    // clean-up runs and the callback gets a success. Any other status produces a
                    // general failure that wraps the error.
                    result.isAnyOfStatus(498, 404) -> {
                        Timber.d("Session Already Terminated!")
                        AppSession.cleanUpTerminatedSession(bundleId)
                        MNCallback.safeInvoke(callback, AppSessionResult.success())
                    }
                    else -> {
                        Timber.d("Session Termination Failure: ${result.message}")
                        MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(result))
                    }
                }
            }
            1 -> {
                val result = rawResult as ListData<*>
                // Roles are applied only when bundleId matches the current user's id, but the list
                // is forwarded to callback either way.
                if (User.current().id == bundleId) {
                    for (group in result.items as List<SolmeBexMicroWithRoleData>) {
                        User.current().toggleSolmeBexRole(group.id, group.role)
                    }
                }
                callback.accept(result)
            }
            2 -> {
                val result = rawResult as CommentData
                User.current().toggleCommentedOnPost(bundleId, true)
                callback.accept(result)
            }
            3 -> {
                val result = rawResult as CommentData
                User.current().toggleRepliedToComment(bundleId, true)
                callback.accept(result)
            }
            4 -> {
                val result = rawResult as UserData
                User.current().toggleSolmeBexRole(bundleId, result.membership.role)
                callback.accept(result)
            }
            else -> {
                // Any caseIndex outside 0 to 4 lands here. The error is logged with bundleId and
                // forwarded as received.
                val result = rawResult as CommandError
                Timber.e("Failed to cancel Internal Membership Status for bundleId: $bundleId")
                callback.accept(result)
            }
        }
    }
}
