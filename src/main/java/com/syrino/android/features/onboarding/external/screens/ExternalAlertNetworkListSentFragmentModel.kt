/*
 * Fills the base alert with fixed English texts, one of them naming the email typed on the prompt,
 * and a single Done button that passes the tap to SwitchCallback.
 */
package com.syrino.android.features.onboarding.external.screens

import app.dispatch.SwitchCallback
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalCallToActionModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Tells the user the list of their networks was sent; "Done" ends the request (SwitchCallback's
 * last branch moves the strategy on).
 */
class ExternalAlertNetworkListSentFragmentModel(handler: SubscriptionHandler) : BaseExternalAlertFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.ALERT_NETWORK_LIST

    /**
     * Fixed strings rather than resources; each read of these getters builds a new MNString.
     */
    override val title: MNString get() = MNString.fromString("Check your inbox")
    override val sectionTitle: MNString get() = MNString.fromString("We sent you an email")
    /**
     * The address comes from the shared credentials on each read, so it is whatever was last
     * stored there on the prompt.
     */
    override val sectionDescription: MNString
        get() = MNString.fromString("If ${ExternalOnboarding.userCredentials.email} belongs to an account, the email lists the networks you belong to.")

    /**
     * A new SwitchCallback is made on each tap with this model and the tapped button.
     */
    override val primaryCallToActionModel: ExternalCallToActionModel = ExternalCallToActionModel(
        title = MNString.fromString("Done"),
        listener = MNConsumer<ButtonModel> { button -> SwitchCallback(this, 29).accept(button) }
    )
    /**
     * Null leaves the alert with no secondary action.
     */
    override val secondaryCallToActionModel: ExternalCallToActionModel? = null
}
