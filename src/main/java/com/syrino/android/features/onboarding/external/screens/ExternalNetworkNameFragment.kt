/*
 * Puts the model's name field in the body; the base fragment supplies the rest.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * The network-name step of network creation: one name field.
 */
class ExternalNetworkNameFragment : BaseExternalOnboardingComponentFragment<ExternalNetworkNameFragmentModel>() {

    /**
     * The cast needs the strategy to build an ExternalNetworkNameFragmentModel for NETWORK_NAME.
     */
    override fun onSetupViewModel(): ExternalNetworkNameFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.NETWORK_NAME) as ExternalNetworkNameFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        // The component edits the model's networkName, so each keystroke reaches that model's
        // change handler.
        addBodyComponent(EditComponent(viewModel.networkName))
    }
}
