package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import onboarding.PaymentButtonAction
import onboarding.PaymentPlanConsumer

/**
 * The payment confirmation of internal onboarding: the price breakdown with its confirm button
 * (PaymentPlanConsumer 0 buys) and the other-plan button (PaymentButtonAction 0).
 */
class InternalPaymentFragment : BaseInternalOnboardingFragment<InternalPaymentFragmentModel>() {

    var priceBreakdownDriver: PriceBreakdownDriver? = null

    override fun onSetupViewModel(): InternalPaymentFragmentModel =
        InternalPaymentFragmentModel(this)

    override fun onSetupComponents() {
        super.onSetupComponents()
        val model = PriceBreakdownModel()
        val composite = PriceBreakdownComposite(model).apply { withTopMarginRes(R.dimen.elementMarginBetween) }
        val confirm = PaymentPlanConsumer(this, 0)
        val otherPlan = PaymentButtonAction(this, 0)
        priceBreakdownDriver = PriceBreakdownDriver(
            composite,
            PriceBreakdownPayload.create(viewModel.bundle, viewModel.plan),
            false
        ).setOnConfirmClickListener { confirm.accept(viewModel.plan) }
        // The composite's secondary button runs the model's handler (its own click handler is
        // replaced as it populates).
        model.secondaryButtonModel.buttonText = MNString.fromStringRes(R.string.change_plan)
        model.onSecondaryButtonClicked = MNAction { otherPlan.run() }
        addBodyComponent(composite)
    }
}
