/*
 * Runs a nonpaid join. executePurchaseAndContinue spins the spinner, then calls
 * PaymentController.buyBundle with the bundle and plan id from InternalOnboarding.paymentInfo and
 * no extra argument. Success only moves the spinner on, and moving the flow on hangs off the
 * spinner's checked state. handleBuyBundleError stops the spinner and shows the error with a
 * follow-up callback.
 */
package com.syrino.android.features.onboarding.internal.screens

import app.callbacks6.DispatchConsumer
import app.onboarding2.OnboardingResultConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * Joins a nonpaid bundle from inside the app: a spinner while the server records it, a check
 * when done, then the flow moves on (DispatchConsumer 14). Failures go through
 * OnboardingResultConsumer 1 (a plan that is gone redirects onboarding).
 */
class InternalNonpaidPlanBuyFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler) {

    val spinnerModel: FancySpinnerModel = FancySpinnerModel().apply {
        // The flow moves on from the spinner's checked-state handler, not from the purchase's
        // success callback, which only calls transition(); the order is purchase success, spinner
        // transition, checked state, dispatch.
        val onChecked = DispatchConsumer(this, this@InternalNonpaidPlanBuyFragmentModel, 14)
        setOnEnteredCheckedStateHandler { onChecked.accept(it) }
    }

    val messageModel: TextModel = TextModel().apply {
        setText(MNString.fromString("Joining ${InternalOnboarding.paymentInfo.bundle.name}..."))
    }

    init {
        // The next button is hidden because the screen moves on by itself; footerModel can be
        // null, hence the safe call.
        footerModel?.isNextButtonVisible = false
    }

    fun executePurchaseAndContinue(fragment: MBFragment, onCanceled: MNAction) {
        spinnerModel.spin()
        // A new failure consumer is built on each call, with the cancel action, the fragment and
        // this model, and it receives the purchase error.
        val onFailure = OnboardingResultConsumer(1, onCanceled, fragment, this)
        PaymentController.buyBundle(
            fragment,
            InternalOnboarding.paymentInfo.bundle,
            InternalOnboarding.paymentInfo.plan.id,
            null,
            MNAction { spinnerModel.transition() },
            MNConsumer<CommandError> { onFailure.accept(it) }
        )
    }

    fun handleBuyBundleError(error: CommandError, fragment: MBFragment, callback: MNAction) {
        // The spinner is reset before the dialog shows; callback is handed to DialogUtil.showError
        // together with the error.
        spinnerModel.reset()
        DialogUtil.showError(error, callback)
    }
}
