package app.dispatch5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Failure of the in-app SSO sign-in (kind 4): the dialog closed without credentials, so the error
 * is shown, and the user stays on the SSO screen of [model], its button free again.
 */
class SsoFailureCallback(@JvmField val model: ExternalSSOAuthFragmentModel, @JvmField val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        when (kind) {
            4 -> {
                Timber.d("SSO Sign In failed: ${error.message}")
                model.ssoButtonModel.markBusy(false)
                DialogUtil.showError(error)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
