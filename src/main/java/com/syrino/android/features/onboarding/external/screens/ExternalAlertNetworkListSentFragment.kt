/*
 * Hosts the alert that the network list was sent, with its model built by the current strategy.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.BaseExternalAlertFragment
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * The alert confirming that the network list was sent.
 */
class ExternalAlertNetworkListSentFragment : BaseExternalAlertFragment() {
    /**
     * The strategy must build an ExternalAlertNetworkListSentFragmentModel for ALERT_NETWORK_LIST,
     * or the cast throws ClassCastException.
     */
    override fun onSetupViewModel(): BaseExternalAlertFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.ALERT_NETWORK_LIST) as ExternalAlertNetworkListSentFragmentModel
}
