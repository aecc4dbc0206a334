package registrationcallbacks

import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Runs when registering the user with the support client failed (kind 17): the loading dialog
 * shown for the registration closes and the generic error is shown.
 */
class RegistrationErrorCallback(@JvmField val kind: Int) : () -> Unit, Serializable {

    override fun invoke() {
        when (kind) {
            17 -> {
                Timber.e("Failed to register the user for support")
                LoadingDialog.close()
                DialogUtil.showError(null as Throwable?)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
