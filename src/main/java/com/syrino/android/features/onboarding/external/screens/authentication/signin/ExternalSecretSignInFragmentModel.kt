package com.syrino.android.features.onboarding.external.screens.authentication.signin

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Sign-in to a secret network: only existing members can enter, which the header says.
 */
class ExternalSecretSignInFragmentModel(handler: SubscriptionHandler) : ExternalSignInFragmentModel(handler) {

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        model.setTitle(MNString.fromString("This network is open to its members only"))
    }
}
