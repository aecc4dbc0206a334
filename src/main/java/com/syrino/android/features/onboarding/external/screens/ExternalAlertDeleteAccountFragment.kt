/*
 * Hosts the delete-account confirmation alert, whose model the current strategy builds for this
 * screen.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.BaseExternalAlertFragment
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * The alert that confirms deleting the account.
 */
class ExternalAlertDeleteAccountFragment : BaseExternalAlertFragment() {
    /**
     * The cast needs the strategy to build an ExternalAlertDeleteAccountFragmentModel for
     * ALERT_DELETE_ACCOUNT; any other type throws ClassCastException here.
     */
    override fun onSetupViewModel(): BaseExternalAlertFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.ALERT_DELETE_ACCOUNT) as ExternalAlertDeleteAccountFragmentModel
}
