/*
 * Provides the text and button for the sign-on screen. The message names the intermediate network,
 * read once when the model is built. The button's clicks go to a SwitchConsumer holding the button
 * and this model. The header gets a "Sign in" subtitle and the footer hides Next, so the sign-on
 * button is the forward action.
 */
package com.syrino.android.features.onboarding.external.screens

import app.callbacks4.SwitchConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel

/**
 * Signing in through the network's single sign-on: the button opens the network's sign-on page,
 * in the app or in the browser (SwitchConsumer 8).
 */
class ExternalSSOAuthFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SSO_AUTH

    val messageModel: TextModel = TextModel().apply {
        // The network name is read once at construction; a later change of the intermediate
        // network does not update this text.
        setText(MNString.fromString("${Network.intermediate(true).name} signs you in with its own account."))
    }

    val ssoButtonModel: ButtonModel = createPrimaryActionButtonModel(MNString.fromString("Continue to sign in")).apply {
        // Built once with the button and this model, and reused for every click.
        val signIn = SwitchConsumer(this, this@ExternalSSOAuthFragmentModel, 8)
        setOnClickHandler { signIn.accept(it) }
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        model.setSubTitle(MNString.fromString("Sign in"))
    }

    override fun onSetupFooterModel(model: ExternalOnboardingFooterModel) {
        super.onSetupFooterModel(model)
        // The footer offers no Next; going forward is through the sign-on button.
        model.isNextButtonVisible = false
    }
}
