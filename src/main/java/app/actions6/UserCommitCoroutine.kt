package app.actions6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import timber.log.Timber

/**
 * Sends the current user's pending changes (already completed with the unchanged fields) to the
 * server. On success the saved user replaces the local data, the pending changes are cleared, the
 * user's listeners are told and [onSuccess] runs; on failure the changes stay pending and the
 * error goes to [onError]. [completion] is the coroutine that launched it, null when started
 * through launch.
 */
class UserCommitCoroutine(
    private val user: User,
    private val onSuccess: MNAction,
    private val onError: MNConsumer<Any?>,
    @Suppress("unused") private val completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val networkId = Network.current().id
        val result = CommandExecutor.await(
            CommandExecutor.commandService.updateCurrentUser(
                networkId,
                AuthUtil.formatBearer(AppSession.getUserToken(networkId)),
                HashMap(user.changes)
            )
        )
        when (result) {
            is SimpleResult.Success -> {
                Timber.d("User changes committed")
                user.data = result.data
                user.clearChanges()
                user.notifyDataUpdated()
                MNCallback.safeInvoke(onSuccess)
            }
            is SimpleResult.Failure -> {
                Timber.w("Failed to commit user changes: ${result.error.message}")
                MNCallback.safeInvoke(onError, result.error)
            }
        }
    }
}
