/*
 * Routes one callback value by an integer kind fixed at construction. Most kinds treat the value
 * as a CommandError and show it in an error dialog, some closing the loading dialog first. Kind 1
 * only logs a Boolean, and kind 8 hands a URL string to UrlUtil.
 */
package app.feed.handlers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class ResultHandler(@JvmField val kind: Int): MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        // Each branch casts with as, so a value of the wrong type, or null, throws instead of
        // being skipped. Any kind outside 0 to 8 falls to the else branch and is shown as an
        // error.
        when(kind) {
            0 -> {
                DialogUtil.showError(value as CommandError)
            }
            1 -> {
                Timber.d("Handle URL Success: %s", value as Boolean)
            }
            2 -> {
                DialogUtil.showError(value as CommandError)
            }
            3 -> {
                val error = value as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            4 -> {
                val error = value as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            5 -> {
                value as CommandError
            }
            6 -> {
                DialogUtil.showError(value as CommandError)
            }
            7 -> {
                val error = value as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            8 -> {
                UrlUtil.handleUrl(value as String)
            }
            else -> {
                DialogUtil.showError(value as CommandError)
            }
        }
    }
}
