/*
 * Holds the success screen's state: a spinner model whose checked-state handler is bound at
 * construction, and a fixed message. celebrate() only starts the spinner's transition. Moving on
 * waits for the spinner to enter its checked state, which passes the value to the SwitchConsumer
 * built with the spinner and this model.
 */
package com.syrino.android.features.onboarding.external.screens

import app.callbacks4.SwitchConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel

/**
 * Confirms the purchase: a spinner turns into a check, and once it is checked onboarding moves on
 * (SwitchConsumer 6).
 */
class ExternalPaymentSuccessFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.PAYMENT_SUCCESS

    /**
     * The override replaces the base footer with null, so this screen has none.
     */
    override val footerModel = null

    val spinnerModel: FancySpinnerModel = FancySpinnerModel().apply {
        // Built once per model and reused for every checked-state event.
        val onChecked = SwitchConsumer(this, this@ExternalPaymentSuccessFragmentModel, 6)
        setOnEnteredCheckedStateHandler { onChecked.accept(it) }
    }

    val messageModel: TextModel = TextModel().apply {
        setText(MNString.fromString("Payment successful"))
    }

    fun celebrate() {
        spinnerModel.transition()
    }
}
