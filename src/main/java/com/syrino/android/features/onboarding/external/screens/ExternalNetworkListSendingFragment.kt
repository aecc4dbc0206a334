/*
 * Lays out a label, a spinner and a lower label as body components, then starts the send. It
 * watches the model's state flow and passes each value to a MultiCallback that holds this
 * fragment. The spinner and lower label stay in public fields.
 */
package com.syrino.android.features.onboarding.external.screens

import androidx.lifecycle.lifecycleScope
import app.ui.MultiCallback
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.text.TextComponent
import kotlinx.coroutines.launch

/**
 * A spinner while the network list is being sent; once sent, the spinner turns into a check, the
 * "check your inbox" label shows, and the strategy moves on (NetworkListSendingTask).
 */
class ExternalNetworkListSendingFragment : BaseExternalOnboardingComponentFragment<ExternalNetworkListSendingFragmentModel>() {

    /**
     * Set in onSetupComponents; reading either field before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var spinnerComponent: FancySpinnerComponent
    lateinit var lowerLabelComponent: TextComponent

    /**
     * The cast needs the strategy to build an ExternalNetworkListSendingFragmentModel for
     * NETWORK_LIST_SENDING.
     */
    override fun onSetupViewModel(): ExternalNetworkListSendingFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.NETWORK_LIST_SENDING) as ExternalNetworkListSendingFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(TextComponent(viewModel.upperLabelModel))
        spinnerComponent = FancySpinnerComponent(viewModel.spinnerModel)
        addBodyComponent(spinnerComponent)
        lowerLabelComponent = TextComponent(viewModel.lowerLabelModel)
        addBodyComponent(lowerLabelComponent)

        // A StateFlow replays its latest value, so onSent gets false first and true after a
        // success. Its order against send() cannot lose the change. Collection runs in the
        // fragment's lifecycleScope, not the view's.
        val onSent = MultiCallback(this, 24)
        lifecycleScope.launch {
            viewModel.sendingState.collect { sent -> onSent(sent) }
        }
        // Sends once the components and the collector are in place.
        viewModel.send()
    }
}
