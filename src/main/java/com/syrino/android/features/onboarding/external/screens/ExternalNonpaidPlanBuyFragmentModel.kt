package com.syrino.android.features.onboarding.external.screens

import app.callbacks4.SwitchConsumer
import app.handlers.CallbackDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * Joins a nonpaid bundle (nothing to pay) with the plan chosen during onboarding: a spinner while
 * the server records it, a check when done, then onboarding moves on (SwitchConsumer 5). A plan
 * that is gone sends the user to the membership status (CallbackDispatcher 7).
 */
class ExternalNonpaidPlanBuyFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NONPAID_PLAN_BUY

    override val footerModel = null

    val bundle: BundleData get() = ExternalOnboarding.userCredentials.bundle

    val plan: PlanData get() = ExternalOnboarding.userCredentials.plan

    val spinnerModel: FancySpinnerModel = FancySpinnerModel().apply {
        val onChecked = SwitchConsumer(this, this@ExternalNonpaidPlanBuyFragmentModel, 5)
        setOnEnteredCheckedStateHandler { onChecked.accept(it) }
    }

    val messageModel: TextModel = TextModel().apply {
        setText(MNString.fromString("Joining ${bundle.name}..."))
    }

    fun executePurchaseAndContinue(fragment: MBFragment, onCanceled: MNAction) {
        spinnerModel.spin()
        val onFailure = CallbackDispatcher(fragment, this, 7, onCanceled)
        PaymentController.buyBundle(
            fragment,
            bundle,
            plan.id,
            null,
            MNAction { spinnerModel.transition() },
            MNConsumer<CommandError> { onFailure.accept(it) }
        )
    }

    /** The purchase failed for another reason than a gone plan: the error shows, then [callback]. */
    fun handleBuyError(error: CommandError, fragment: MBFragment, callback: MNAction) {
        spinnerModel.reset()
        DialogUtil.showError(error, callback)
    }
}
