/*
 * Consumes either the error from a Space Chat mute change or a deep link result, and the unmute
 * flag serves both. For kind 0 it only picks the wording of the debug log, while for other kinds
 * it decides whether a failed deep link also shows an error dialog.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

// kind 0 logs a failed Space Chat mute change, any other kind handles a deep link result
class MuteDeepLinkConsumer<T>(
    val unmute: Boolean,
    val kind: Int
) : MNConsumer<T>, Serializable {
    override fun acceptThrows(param: T) {
        when (kind) {
            0 -> {
                val error = param as CommandError
                Timber.d(error, "Failed to ${if (unmute) "un-mute" else "mute"} Space Chat.")
            }
            else -> {
                val result = param as DeepLinkResult
                // The loading dialog is closed before the success check, so it goes away on both
                // outcomes.
                LoadingDialog.close()
                if (result.isSuccess) {
                    Timber.d("Deep Link executed successfully.")
                } else {
                    Timber.e("Deep Link failed: %s", result.originalError.message)
                    // With unmute false, a failed deep link is only logged and no dialog appears.
                    if (unmute) {
                        DialogUtil.showError(result.originalError)
                    }
                }
            }
        }
    }
}
