package app.dispatch5

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment

/**
 * The three buttons of the multi-tenant chooser ([ExternalChooserComposeFragment]'s body), picked
 * by [kind]: 0 signs in to a known network, 1 goes on to find a network to join (the launch
 * strategy's next screen), any other kind creates a network.
 */
class ChooserActionLambda(
    val fragment: ExternalChooserComposeFragment,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN)
            1 -> fragment.viewModel.goForward()
            else -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.CREATE_NETWORK)
        }
    }
}
