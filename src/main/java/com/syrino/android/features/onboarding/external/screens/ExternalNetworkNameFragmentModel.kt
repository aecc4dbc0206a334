/*
 * Builds the name field from the registration in progress and sends its text changes to
 * SwitchBiConsumer. It sets the header subtitle and a finishing footer whose Next goes to
 * SwitchConsumer. The stored registration name both prefills the field and sets the button's first
 * enabled state, so coming back restores both.
 */
package com.syrino.android.features.onboarding.external.screens

import app.callbacks4.SwitchConsumer
import app.dispatch.SwitchBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentNetworkNameStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The last step of creating a network: its name. Next is enabled while the name is not blank
 * (SwitchBiConsumer 12); next stores the name and creates the network (SwitchConsumer 4).
 */
class ExternalNetworkNameFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NETWORK_NAME

    /** No network exists yet. */
    override val contextualNetwork: Network get() = Network.EMPTY

    /**
     * Prefilled from the stored registration name.
     */
    val networkName: EditModel = EditModel().apply {
        defaultComponentStyle = ExternalEditComponentNetworkNameStyle()
        hintText = MNString.fromString("Network name")
        // A null stored name becomes the empty string.
        setInputText(MNString.fromString(ExternalOnboarding.networkRegistration.name ?: ""))
    }

    init {
        // One SwitchBiConsumer serves every change. The handler receives text then edit and passes
        // them on swapped, with edit first.
        val onNameChanged = SwitchBiConsumer(this, 12)
        networkName.setTextChangeHandler { text, edit -> onNameChanged.accept(edit, text) }
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        // Set after the base setup so the base header is in place first.
        model.setSubTitle(MNString.fromString("Name your network"))
    }

    override fun onSetupFooterModel(model: ExternalOnboardingFooterModel) {
        super.onSetupFooterModel(model)
        // Marks Next as the finishing button.
        model.setNextButtonAsFinish()
        // This sets only the first state. A null or blank stored name, such as three spaces,
        // starts the button disabled; later edits go through the change handler.
        model.isNextButtonEnabled = !ExternalOnboarding.networkRegistration.name.isNullOrBlank()
        // Unlike the name handler, a new SwitchConsumer is made on each tap, with the footer and
        // this model.
        model.onNextClickHandler = MNConsumer { footer -> SwitchConsumer(footer, this, 4).accept(footer) }
    }
}
