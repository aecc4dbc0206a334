package app.dispatch5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Success of the in-app SSO sign-in (kind 2): the sign-on's MUAT is in the credentials now, so the
 * user is signed in with it, and onboarding moves on; a refused sign-in is shown and frees the button.
 */
class SsoSuccessCallback(@JvmField val model: ExternalSSOAuthFragmentModel, @JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            2 -> {
                Timber.d("SSO Sign In succeeded")
                model.performUserAuthorization(false, MNConsumer<AppSessionResult> { result ->
                    model.ssoButtonModel.markBusy(false)
                    if (result.isSuccess) model.goForward() else DialogUtil.showError(result.originalError)
                })
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
