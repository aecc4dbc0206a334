/*
 * Builds the payment confirmation body from a price breakdown composite. The composite is fed the
 * view model's bundle and plan, and its confirm and secondary buttons are wired to handlers made
 * once per setup. The payload takes bundle and plan as they are at setup, while the confirm
 * listener reads the plan again at tap time.
 */
package com.syrino.android.features.onboarding.external.screens

import app.dispatch5.PaymentAction
import app.dispatch5.PlanSelectionHandler
import com.syrino.android.R
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.features.payments.data.PriceBreakdownPayload

/**
 * The payment confirmation: the price breakdown of the chosen plan with its confirm button
 * (PlanSelectionHandler 0 buys) and "more buying options" (PaymentAction 0).
 */
class ExternalPaymentFragment : BaseExternalOnboardingComponentFragment<ExternalPaymentFragmentModel>() {

    /**
     * Stays null until onSetupComponents runs, then holds the driver built for the current
     * composite.
     */
    var priceBreakdownDriver: PriceBreakdownDriver? = null

    /**
     * The cast assumes the strategy returns an ExternalPaymentFragmentModel for
     * PAYMENT_CONFIRMATION; any other type throws ClassCastException here.
     */
    override fun onSetupViewModel(): ExternalPaymentFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.PAYMENT_CONFIRMATION) as ExternalPaymentFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        val model = PriceBreakdownModel()
        // The composite and the code below share this one PriceBreakdownModel, so the secondary
        // button set on the model is the one the composite shows.
        val composite = PriceBreakdownComposite(model).apply { withTopMarginRes(R.dimen.elementMarginBetween) }
        val confirm = PlanSelectionHandler(this, 0)
        val moreOptions = PaymentAction(this, 0)
        priceBreakdownDriver = PriceBreakdownDriver(
            composite,
            PriceBreakdownPayload.create(viewModel.bundle, viewModel.plan),
            false
        )
            .setOnConfirmClickListener { confirm.accept(viewModel.plan) }
        // The secondary button is wired on the shared model directly, not through the driver.
        model.secondaryButtonModel.setOnClickHandler { moreOptions.run() }
        addBodyComponent(composite)
    }
}
