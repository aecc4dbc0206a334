/*
 * Models the forgot-password prompt: an email field prefilled from the shared credentials, a
 * "Reset your password" subtitle, and a footer whose next button is set up as a send button. The
 * text-change handler is attached in init, after the field exists. The footer's initial enabled
 * state is computed from the stored email, and each tap on next is passed on with this model and
 * its handler.
 */
package com.syrino.android.features.onboarding.external.screens.forgotpassword

import app.billing.CheckboxSelectionCallback
import app.callbacks4.SwitchConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Asks for the email address to send a password reset to (prefilled with the one typed at sign
 * in). Next is enabled while the field holds text (CheckboxSelectionCallback 8); next checks the
 * address, stores it and moves on (SwitchConsumer 27).
 */
class ExternalForgotPasswordPromptFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT

    /**
     * Prefilled from the same credentials field that the sign-in screen writes after a valid
     * submit, so that email carries over here.
     */
    val emailEditModel: EditModel = createEmailEditComponentModel().apply {
        setInputText(MNString.fromString(ExternalOnboarding.userCredentials.email))
    }

    /**
     * Property initializers and init blocks run in declaration order, so this block sees
     * emailEditModel already created and prefilled. Moving it above the property would leave the
     * property uninitialized here.
     */
    init {
        emailEditModel.setTextChangeHandler { text, edit ->
            CheckboxSelectionCallback(this, edit, 8).accept(edit, text)
        }
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        model.setSubTitle(MNString.fromString("Reset your password"))
    }

    override fun onSetupFooterModel(model: ExternalOnboardingFooterModel) {
        super.onSetupFooterModel(model)
        model.setNextButtonAsSend()
        // The initial enabled state comes from the stored email, which is also the field's
        // prefilled text. A blank stored email starts next disabled; after that, edits reach the
        // text-change handler.
        model.isNextButtonEnabled = ExternalOnboarding.userCredentials.email.isNotBlank()
        // Each tap creates a new SwitchConsumer and passes it the click's argument.
        model.onNextClickHandler = MNConsumer { SwitchConsumer(this, handler, 27).accept(it) }
    }
}
