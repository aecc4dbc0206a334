package app.dispatch5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import java.io.Serializable
import timber.log.Timber

/**
 * Success of the in-app SSO sign-in (kind 2): the credentials are on the user now, so onboarding
 * moves on to its next step.
 */
class SsoSuccessCallback(@JvmField val model: ExternalSSOAuthFragmentModel, @JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            2 -> {
                Timber.d("SSO Sign In succeeded")
                model.goForward()
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
