package app.onboarding

import com.syrino.android.app.managers.App
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragment
import timber.log.Timber

/**
 * Runs a moment after the raise-curtain spinner of onboarding turned into its check mark (kind
 * 16): onboarding is over, so the app's main screen opens for the new session.
 */
class DeferredSetupAction(@JvmField val fragment: ExternalRaiseCurtainFragment, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            16 -> {
                Timber.d("Raising the curtain from ${fragment.javaClass.simpleName}")
                App.launchAppCore(true)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
