package com.syrino.android.features.payments.components

import app.actions7.PriceBreakdownActionHandler
import app.actions7.PriceBreakdownTextBuilder
import app.actions7.TaggedAction
import app.consumers.SwitchBiConsumer
import app.dispatch10.MultiCallback
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.MNStringBuilder
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.ui.fragments.component.DynamicComponentFragment

/**
 * Fills a [PriceBreakdownComposite] from a bundle and its picked plan ([payload]) and handles its
 * clicks: confirm, "see more", switching between the bundle's two plans, and fetching the tax of
 * the picked plan when the network charges tax. [showDetailed] selects the confirmation-page form
 * (full billing text, total due).
 */
class PriceBreakdownDriver(
    val composite: PriceBreakdownComposite,
    val payload: PriceBreakdownPayload,
    val showDetailed: Boolean
) {
    val model: PriceBreakdownModel get() = composite.model

    /** Called with the picked plan when the purchase button is confirmed. */
    var planSelectedCallback: MNConsumer<PlanData>? = null
        private set

    /** Called with the picked plan after the interval toggle switched plans. */
    var onPlanChanged: MNConsumer<PlanData>? = null
        private set

    var isCalculatingTax: Boolean = false
        private set

    // The plan whose tax payload.taxData holds; -1 before any tax was fetched.
    private var taxedPlanId: Long = -1

    init {
        @Suppress("UNCHECKED_CAST")
        composite
            .setOnButtonClickListener(PriceBreakdownActionHandler(this, 0))
            .setOnSeeMoreClickListener(PriceBreakdownActionHandler(this, 1))
            .setOnSwitchToggleListener(SwitchBiConsumer(this, 3) as MNBiConsumer<PriceBreakdownComposite, Boolean>)
        if (!fetchTaxIfNeeded()) refreshBreakdown(false)
    }

    fun setOnConfirmClickListener(listener: MNConsumer<PlanData>?): PriceBreakdownDriver = apply {
        planSelectedCallback = listener
    }

    fun setOnToggleListener(listener: MNConsumer<PlanData>?): PriceBreakdownDriver = apply {
        onPlanChanged = listener
    }

    /** Same as tapping the purchase button. */
    fun onConfirmClick() {
        MNCallback.safeInvoke(planSelectedCallback, payload.planData)
    }

    fun isConfirmButtonWithinScrollBounds(fragment: DynamicComponentFragment): Boolean =
        composite.isConfirmButtonWithinScrollBounds(fragment)

    /** Busy while a purchase runs: the composite shows its purchase button spinning. */
    fun toggleBusy(busy: Boolean) {
        model.markBusy(busy)
    }

    /** Busy while tax is fetched: the purchase button is disabled and the tax row spins. */
    fun setIsTaxBeingCalculated(isBeingCalculated: Boolean) {
        isCalculatingTax = isBeingCalculated
        composite.setIsTaxBeingCalculated(isBeingCalculated)
        composite.setButtonEnabled(!isBeingCalculated)
        refreshBreakdown(true)
    }

    private val isTaxRequired: Boolean
        get() = payload.planData.isPaid && Network.current().isFeatureFlagEnabled(FeatureFlag.TAX_ENABLED)

    /**
     * Starts fetching the tax of the picked plan when it is charged and not known yet; the
     * breakdown is refreshed when the answer comes. Returns whether a fetch started.
     */
    fun fetchTaxIfNeeded(): Boolean {
        if (!isTaxRequired || isCalculatingTax) return false
        val plan = payload.planData
        if (taxedPlanId == plan.id && !payload.taxData.isEmpty()) return false
        taxedPlanId = plan.id
        payload.taxData = TaxData.EMPTY
        setIsTaxBeingCalculated(true)
        // Blank address fields are left out, so the server uses the member's billing address.
        PaymentUtils.fetchTax(
            payload.bundleData.id, plan.id, "", "", "",
            MultiCallback(this, null, 4),
            PriceBreakdownActionHandler(this, 2)
        )
        return true
    }

    /** Works the model out from the payload again; [repopulate] redraws the composite. */
    fun refreshBreakdown(repopulate: Boolean) {
        val bundle = payload.bundleData
        val plan = payload.planData
        val taxKnown = taxedPlanId == plan.id && !payload.taxData.isEmpty()
        val tax = if (taxKnown) payload.taxData.amount.toInt() else 0
        model.apply {
            isNonpaidBundle = bundle.isNonpaid
            priceCurrency = plan.currency
            priceCurrencySubUnit = plan.subUnit
            intervalToggle = if (bundle.isDualPlan) plan.id == bundle.secondPlan.id else null
            annualDiscount = bundle.annualDiscountPercent
            isConfirmationPage = showDetailed
            headerTitle = PaymentUtils.getPriceBreakdownHeaderText(bundle, plan, showDetailed)
            buttonText = PaymentUtils.getPriceBreakdownButtonText(bundle, plan, showDetailed)
            priceEntries = listOf(
                PriceBreakdownModel.PriceEntry(MNString.fromString(plan.name), maxOf(plan.amount, 0)).apply {
                    subTitle = buildText(0)
                    titleClickListener = TaggedAction(this@PriceBreakdownDriver, TaggedAction.PLAN_ABOUT)
                }
            )
            isTaxCalculationRequired = isTaxRequired
            isTaxCalculated = taxKnown
            this.tax = tax
            // Nothing is due today during a free trial; the plan's price then falls due later,
            // as it does for every further period of a subscription.
            isDueVisible = showDetailed && plan.isPaid
            priceDueToday = if (plan.hasFreeTrial()) 0 else plan.amount + tax
            priceDueLater = if (plan.hasFreeTrial() || plan.isSubscription) plan.amount + tax else null
            isResubscription = User.hasCurrent() && User.current().hasAcquiredBundle(bundle.id)
            showSignedInAsButton = ExternalOnboarding.isActive()
            footnote = buildText(1)
        }
        if (repopulate) composite.populateView()
    }

    private fun buildText(kind: Int): MNString =
        MNStringBuilder().also { PriceBreakdownTextBuilder(this, kind).invoke(it) }.build()
}
