package com.syrino.android.features.onboarding.internal.screens

import app.callbacks6.DispatchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment

/**
 * Confirms and buys the plan chosen for internal onboarding (InternalOnboarding.paymentInfo). A
 * purchase that went through moves the paid tail on (which reports the plan purchased); a
 * failure is handled by
 * DispatchConsumer 15 (a plan that is gone leads to the membership status).
 */
class InternalPaymentFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler) {

    val bundle: BundleData get() = InternalOnboarding.paymentInfo.bundle

    val plan: PlanData get() = InternalOnboarding.paymentInfo.plan

    init {
        headerModel?.subTitle = MNString.fromString("Confirm your plan")
        footerModel?.isNextButtonVisible = false
    }

    fun executePurchaseAndContinue(fragment: MBFragment, onComplete: MNAction) {
        val onFailure = DispatchConsumer(this, onComplete, 15)
        PaymentController.buyBundle(
            fragment,
            bundle,
            plan.id,
            null,
            MNAction {
                onComplete.run()
                goForward()
            },
            MNConsumer<CommandError> { onFailure.accept(it) }
        )
    }

    /** Another plan of the bundle instead. */
    fun onSecondaryButtonClicked() {
        beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION)
    }
}
