/*
 * Shows the password-sent alert through the shared alert fragment; only the choice of model is
 * made here.
 */
package com.syrino.android.features.onboarding.external.screens.forgotpassword

import com.syrino.android.features.onboarding.external.BaseExternalAlertFragment
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * The alert confirming that a password reset link was sent.
 */
class ExternalAlertPasswordSentFragment : BaseExternalAlertFragment() {
    /**
     * The strategy's model for ALERT_FORGOT_PASSWORD_SENT is cast to the concrete model, so any
     * other type fails here with ClassCastException.
     */
    override fun onSetupViewModel(): BaseExternalAlertFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.ALERT_FORGOT_PASSWORD_SENT) as ExternalAlertPasswordSentFragmentModel
}
