package com.syrino.android.features.onboarding.external.screens

import app.billing.CheckboxSelectionCallback
import app.callbacks4.SwitchConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalCallToActionModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Asks for the email address to which the list of the user's networks is sent. Next is enabled
 * once something is typed (CheckboxSelectionCallback 4); next checks the address and moves on
 * (SwitchConsumer 3).
 */
class ExternalNetworkListPromptFragmentModel(handler: SubscriptionHandler) : BaseExternalAlertFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NETWORK_LIST_PROMPT

    override val title: MNString get() = MNString.fromString("Find your networks")
    override val sectionTitle: MNString get() = MNString.fromString("Forgot which network you joined?")
    override val sectionDescription: MNString
        get() = MNString.fromString("Enter your email address and we will send you a list of the networks you belong to.")
    override val primaryCallToActionModel: ExternalCallToActionModel? = null
    override val secondaryCallToActionModel: ExternalCallToActionModel? = null

    val emailInputModel: EditModel = createEmailEditComponentModel().apply {
        setTextChangeHandler { _, edit -> CheckboxSelectionCallback(this@ExternalNetworkListPromptFragmentModel, edit, 4).accept(edit, edit.inputText) }
    }

    /** The same field, under the name the next handler reads it by. */
    val emailEditModel: EditModel get() = emailInputModel

    /** The note under the field. */
    val informerTextHtml: MNString = MNString.fromString("We only send the list to an address that belongs to an account.")

    init {
        val next = SwitchConsumer(this, handler, 3)
        footerModel?.onNextClickHandler = MNConsumer { next.accept(it) }
    }

    fun showInvalidEmailError() {
        emailInputModel.setHasError(true)
        emailInputModel.setLeftMessageText(MNString.fromStringRes(R.string.validation_invalid_email))
        emailInputModel.markPropertyChanged("LEFT_MESSAGE")
    }
}
