/*
 * Confirmation screen that shows the plan, bundle and selected wallet in one
 * ConfirmWalletComposite. Confirm starts the purchase through the view model's beginAccess, which
 * advances the onboarding on success. The other buying options action returns through
 * ExternalOnboarding.goBack.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.components.styles.ExternalOnboardingConfirmWalletStyle

class ExternalWalletConfirmationFragment : BaseExternalOnboardingComponentFragment<ExternalWalletConfirmationModel>() {
    private val confirmWalletComposite: ConfirmWalletComposite = ConfirmWalletComposite(ConfirmWalletModel())

    override fun onSetupComponents() {
        super.onSetupComponents()

        confirmWalletComposite.withModel {
            it.apply {
                // Plan, bundle and wallet are read from the view model's credential getters once,
                // at setup; later changes to the credentials are not shown until the components
                // are set up again.
                plan = viewModel.plan
                bundle = viewModel.bundle
                wallet = viewModel.wallet
                style = ExternalOnboardingConfirmWalletStyle()
                shouldShowSignedInAs = true
                onConfirmClickHandler = MNAction { onConfirmClicked() }
                onSeeOtherBuyingOptionsClickHandler = MNAction {
                    onSeeOtherBuyingOptionsClicked()
                }
            }
        }
        addBodyComponent(confirmWalletComposite)
    }

    override fun onSetupViewModel(): ExternalWalletConfirmationModel {
        return ExternalWalletConfirmationModel(this)
    }

    private fun onConfirmClicked() {
        // Empty success and error handlers are passed, so the only reaction to a purchase is the
        // goForward that beginAccess performs after a success.
        viewModel.beginAccess(this, MNAction { }, MNConsumer { })
    }

    private fun onSeeOtherBuyingOptionsClicked() {
        ExternalOnboarding.goBack()
    }
}
