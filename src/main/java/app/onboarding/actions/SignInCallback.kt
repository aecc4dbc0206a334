package app.onboarding.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Result of signing in again after the password-sent alert (kind 1): a success moves onboarding
 * on; a failure shows the error and leaves the user on the alert.
 */
class SignInCallback(@JvmField val model: ExternalAlertPasswordSentFragmentModel, @JvmField val kind: Int) : MNConsumer<AppSessionResult>, Serializable {
    override fun acceptThrows(result: AppSessionResult) {
        when (kind) {
            1 -> if (result.isSuccess) {
                Timber.d("Signed in after the password reset")
                model.goForward()
            } else {
                DialogUtil.showError(result.originalError)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
