package com.syrino.android.features.onboarding.external.screens.authentication.signin

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Sign-in to a network nobody can join on their own (no plans, no open sign-up): members sign
 * in, others need an invitation, which the header says.
 */
class ExternalNonaccessgatedNonjoinableSignInFragmentModel(handler: SubscriptionHandler) : ExternalSignInFragmentModel(handler) {

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        model.setTitle(MNString.fromString("Joining this network takes an invitation"))
    }
}
