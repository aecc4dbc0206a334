/*
 * Fills the base alert with resource texts and two buttons. The primary button hands each tap to a
 * new DeleteAccountConsumer with the constructor's handler. The secondary button steps back
 * through the current strategy.
 */
package com.syrino.android.features.onboarding.external.screens

import app.dispatch5.DeleteAccountConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalCallToActionModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Confirms deleting the user's account on the network: the primary action deletes it and signs
 * out (DeleteAccountConsumer 0), the secondary one goes back.
 */
class ExternalAlertDeleteAccountFragmentModel(handler: SubscriptionHandler) : BaseExternalAlertFragmentModel(handler) {

    /**
     * The same constant the fragment passes to createViewModel.
     */
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.ALERT_DELETE_ACCOUNT

    /**
     * The three texts are getters, so each read builds a new MNString from its resource.
     */
    override val title: MNString get() = MNString.fromStringRes(R.string.delete_account_section)
    override val sectionTitle: MNString get() = MNString.fromStringRes(R.string.delete_account_warning)
    override val sectionDescription: MNString get() = MNString.fromStringRes(R.string.delete_account_warning_body)

    /**
     * Built once with the model, but a new DeleteAccountConsumer is made on every tap and given
     * the tapped button.
     */
    override val primaryCallToActionModel: ExternalCallToActionModel = ExternalCallToActionModel(
        title = MNString.fromStringRes(R.string.delete_account_primary_button_text),
        listener = MNConsumer<ButtonModel> { button -> DeleteAccountConsumer(handler, 0).accept(button) }
    )

    /**
     * Going back asks the current strategy, not the fragment manager, so the strategy's own
     * history decides which screen comes before.
     */
    override val secondaryCallToActionModel: ExternalCallToActionModel = ExternalCallToActionModel(
        MNString.fromStringRes(R.string.cancel),
        onClick = { goBack() }
    )
}
