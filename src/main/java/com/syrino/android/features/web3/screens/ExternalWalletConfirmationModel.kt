/*
 * View model for the wallet confirmation screen. It hides the footer's Next button and sets the
 * header texts. It exposes bundle, plan and wallet straight from
 * ExternalOnboarding.userCredentials. beginAccess buys the bundle through PaymentController: on
 * success it runs the caller's handler and then goForward, and errors go only to the caller.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment

class ExternalWalletConfirmationModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.WALLET_CONFIRMATION

    /**
     * Next is hidden because this screen continues through its body's confirm action rather than
     * the footer.
     */
    override val footerModel: ExternalOnboardingFooterModel? = super.footerModel?.apply { isNextButtonVisible = false }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        model.setSuperTitle(fallbackHeaderSuperTitle)
        model.setSubTitle(MNString.fromStringRes(R.string.purchase_and_then_get_access))
    }

    /**
     * Each of these getters reads the shared credentials at the moment of access, not at
     * construction.
     */
    val bundle: BundleData
        get() = ExternalOnboarding.userCredentials.bundle

    val plan: PlanData
        get() = ExternalOnboarding.userCredentials.plan

    val wallet: Wallet
        get() = ExternalOnboarding.userCredentials.selectedWallet

    fun beginAccess(
        fragment: MBFragment,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // The fragment serves as the handler for the purchase request, and the plan is sent only
        // by its id.
        PaymentController.buyBundle(
            handler = fragment,
            bundle = bundle,
            planId = plan.id,
            wallet = wallet,
            onSuccess = MNAction {
                // The caller's handler runs before the onboarding advances. On error, onError is
                // passed through unchanged and no navigation happens.
                onSuccess.run()
                goForward()
            },
            onError = onError
        )
    }
}
