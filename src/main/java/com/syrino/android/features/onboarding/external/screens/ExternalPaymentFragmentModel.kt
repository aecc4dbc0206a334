package com.syrino.android.features.onboarding.external.screens

import app.dispatch5.BuyBundleCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment

/**
 * Confirms and buys the bundle and plan chosen during onboarding (kept in the credentials). A
 * successful purchase moves on; a failed one is handled by BuyBundleCallback (a plan that is gone
 * sends the user to the membership status).
 */
class ExternalPaymentFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.PAYMENT_CONFIRMATION

    val bundle: BundleData get() = ExternalOnboarding.userCredentials.bundle

    val plan: PlanData get() = ExternalOnboarding.userCredentials.plan

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        model.setSubTitle(MNString.fromString("Confirm your plan"))
    }

    override fun onSetupFooterModel(model: ExternalOnboardingFooterModel) {
        super.onSetupFooterModel(model)
        model.isNextButtonVisible = false
    }

    /**
     * Buys [plan] of [bundle]; [onComplete] runs when the purchase is over, whatever its outcome.
     */
    fun executePurchaseAndContinue(fragment: MBFragment, onComplete: MNAction) {
        PaymentController.buyBundle(
            fragment,
            bundle,
            plan.id,
            ExternalOnboarding.userCredentials.selectedWallet,
            MNAction {
                onComplete.run()
                goForward()
            },
            BuyBundleCallback(fragment, onComplete, this).let { failure -> com.syrino.android.app.callbacks.MNConsumer { failure.accept(it) } }
        )
    }

    /** Other ways to buy: another plan of the network. */
    fun beginMoreBuyingOptions() {
        beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
    }
}
