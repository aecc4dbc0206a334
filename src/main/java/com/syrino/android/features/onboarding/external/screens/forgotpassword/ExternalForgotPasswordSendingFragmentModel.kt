/*
 * Shows the forgot-password sending screen. sendReset starts the spinner and asks NetworkPresenter
 * for a reset. The request goes to the email held in ExternalOnboarding.userCredentials under the
 * intermediate network's id. On success, the spinner transitions and then onSent runs; a failure
 * is handed straight to onError.
 */
package com.syrino.android.features.onboarding.external.screens.forgotpassword

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel

/**
 * Sends the password reset for the stored email to the intermediate network, with a spinner.
 */
class ExternalForgotPasswordSendingFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.FORGOT_PASSWORD_SENDING

    /**
     * Both are null, so the screen is only the spinner and the label below it.
     */
    override val headerModel = null
    override val footerModel = null

    val spinnerModel: FancySpinnerModel = FancySpinnerModel()

    val labelModel: TextModel = TextModel().apply { setText(MNString.fromString("Sending a reset link...")) }

    fun sendReset(onSent: MNAction, onError: MNConsumer<CommandError>) {
        spinnerModel.spin()
        NetworkPresenter.requestPasswordReset(
            handler,
            Network.intermediate(true).id,
            ExternalOnboarding.userCredentials.email,
            {
                // The spinner transitions before onSent runs. The error callback only forwards the
                // error and leaves the spinner as it is.
                spinnerModel.transition()
                onSent.run()
            },
            { error -> onError.accept(error) }
        )
    }
}
