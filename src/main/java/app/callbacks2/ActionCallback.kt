/*
 * Handles the outcome of a network command in the way chosen by the integer kind given at
 * construction. Most kinds treat the value as a CommandError and do one of two things: close the
 * loading dialog and show the error in a dialog or toast, or only log it with Timber. Kinds 20 and
 * 22 log a success, and kinds 1, 5, 11, 24 to 28 and any unknown kind do nothing. Because it is a
 * Serializable MNConsumer, an instance can be handed to network calls as their failure handler, as
 * MemberActions does with kind 9 for blacklisting.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

// kind selects which result or error handler this instance runs
class ActionCallback<T>(val kind: Int) : MNConsumer<T>, Serializable {
    /**
     * Every branch that casts treats the value as a CommandError, and a value of another type
     * throws ClassCastException there. Other results can go only to kinds that skip the cast: 1,
     * 5, 11, 20, 22, 24 to 28, or an unlisted kind.
     */
    override fun acceptThrows(result: T) {
        when (kind) {
            0 -> {
                val error = result as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            1 -> {}
            2 -> {
                val error = result as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            3 -> {
                val error = result as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            4 -> {
                val error = result as CommandError
                Timber.w("Could not unfollow user: ${error.message}")
            }
            5 -> {}
            6 -> {
                val error = result as CommandError
                Timber.w("Could not follow user: ${error.message}")
            }
            7 -> {
                val error = result as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            8 -> {
                val error = result as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            // Kind 9 is the failure handler MemberActions passes to blacklistMember, so it closes
            // the dark loading dialog that MemberActions kind 1 opened before showing the error.
            9 -> {
                val error = result as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            // Unlike its neighbours, kind 10 leaves any loading dialog open and only shows the
            // error dialog.
            10 -> {
                val error = result as CommandError
                DialogUtil.showError(error)
            }
            11 -> {}
            12 -> {
                val error = result as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            13 -> {
                val error = result as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            14 -> {
                val error = result as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            // Kinds 15 and 16 report the error as a toast rather than a dialog.
            15 -> {
                val error = result as CommandError
                LoadingDialog.close()
                ToastUtil.showError(error)
            }
            16 -> {
                val error = result as CommandError
                LoadingDialog.close()
                ToastUtil.showError(error)
            }
            // Kinds 17, 18, 19, 21 and 23 only log at error level with no UI, and 17 and 19 write
            // the same message.
            17 -> {
                val error = result as CommandError
                Timber.e("Send Card Impressions Failed: ${error.message}")
            }
            18 -> {
                val error = result as CommandError
                Timber.e("Send Advertisement Click Failed: ${error.message}")
            }
            19 -> {
                val error = result as CommandError
                Timber.e("Send Card Impressions Failed: ${error.message}")
            }
            // Kinds 20 and 22 never read the value, so a result of any type is accepted.
            20 -> {
                Timber.d("Send Event Log Success")
            }
            21 -> {
                val error = result as CommandError
                Timber.e("Send Event Log Failed: ${error.message}")
            }
            22 -> {
                Timber.d("Send Event Log Success")
            }
            23 -> {
                val error = result as CommandError
                Timber.e("Send Event Log Failed: ${error.message}")
            }
            24 -> {}
            25 -> {}
            26 -> {}
            27 -> {}
            28 -> {}
            else -> {}
        }
    }
}
