package com.syrino.android.features.onboarding.external.screens

import app.dispatch2.ComponentAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Sends the list of the user's networks to the email entered on the prompt; [sendingState] turns
 * true once the server accepted the request (ComponentAction 27), which lets the screen finish its
 * spinner and move on. A failure shows the error and goes back to the prompt.
 */
class ExternalNetworkListSendingFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NETWORK_LIST_SENDING

    override val headerModel = null
    override val footerModel = null

    val sendingState = MutableStateFlow(false)

    val spinnerModel: FancySpinnerModel = FancySpinnerModel()

    val upperLabelModel: TextModel = TextModel().apply { setText(MNString.fromString("Sending your networks...")) }

    val lowerLabelModel: TextModel = TextModel().apply {
        setText(MNString.fromString("Check your inbox"))
        gone()
    }

    fun send() {
        spinnerModel.spin()
        NetworkPresenter.requestNetworkListEmail(
            handler,
            ExternalOnboarding.userCredentials.email,
            { ComponentAction(this, 27).run() },
            { error -> DialogUtil.showError(error, MNAction { strategy.goBack() }) }
        )
    }
}
