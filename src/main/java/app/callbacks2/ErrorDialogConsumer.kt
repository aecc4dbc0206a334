package app.callbacks2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Failure of a request started from a menu or dialog: closes the loading dialog the request put
 * up and shows the error. [kind] names the request: 0 joining a space, 2 unblocking, 4 unfollowing,
 * 5 blocking (dialog gutter), 6 following, 8 blocking, 14 and 15 deleting a post, 16 bookmarking.
 */
class ErrorDialogConsumer(@JvmField val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        when (kind) {
            0 -> Timber.e("Could not join the space: ${error.message}")
            2 -> Timber.e("Could not unblock the user: ${error.message}")
            4 -> Timber.e("Could not unfollow the user: ${error.message}")
            5, 8 -> Timber.e("Could not block the user: ${error.message}")
            6 -> Timber.e("Could not follow the user: ${error.message}")
            14, 15 -> Timber.e("Could not delete the post: ${error.message}")
            16 -> Timber.e("Could not toggle the bookmark: ${error.message}")
            else -> throw IllegalStateException("Unknown kind $kind")
        }
        LoadingDialog.close()
        DialogUtil.showError(error)
    }
}
