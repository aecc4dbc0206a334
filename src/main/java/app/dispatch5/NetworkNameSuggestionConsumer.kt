/*
 * Consumer that drives the network-name suggestion request on the name screen, with kind choosing
 * its role. Kind 0 ignores its argument, puts the footer into a busy state and asks
 * NetworkPresenter for a name. With that request it passes an OnboardingConsumer with kind 2 and a
 * new instance of this class with kind 1. Kind 1 takes the CommandError it receives, restores the
 * footer and logs the error.
 */
package app.dispatch5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment

import java.io.Serializable

import timber.log.Timber

class NetworkNameSuggestionConsumer(val fragment: ExternalNetworkNameFragment, val kind: Int) : MNConsumer<Any?>, Serializable {

    @Throws(Exception::class)
    override fun acceptThrows(o: Any?) {
        when (kind) {
            0 -> {
                val requestEventLabel = "Requested Name Suggestion"
                Timber.d(requestEventLabel)
                // The footer model may be null; then the flags are skipped, but the request is
                // still sent.
                val footerModel: ExternalOnboardingFooterModel? = fragment.viewModel.footerModel
                if (footerModel != null) {
                    footerModel.isActionButtonBusy = true
                    footerModel.isNextButtonEnabled = false
                    footerModel.markDirty()
                }
                // The server time is read when the request is made and is handed to the
                // OnboardingConsumer.
                NetworkPresenter.generateNetworkName(fragment, OnboardingConsumer(
                    TimeKeeper.getInstance().serverTimeMillis,
                    fragment,
                    2
                ),
                    NetworkNameSuggestionConsumer(
                        fragment,
                        1
                    )
                )
            }
            else -> {
                val e: CommandError = o as CommandError
                val model: ExternalOnboardingFooterModel? = fragment.viewModel.footerModel
                if (model != null) {
                    // The retry flag is set and the busy and Next-disabled state from kind 0 is
                    // cleared.
                    model.isActionButtonBusy = false
                    model.isNextButtonEnabled = true
                    model.isActionButtonShowingRetry = true
                    model.markDirty()
                }
                Timber.w(e)
            }
        }
    }
}
