package com.syrino.android.ui.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.constants.intervalTextForPriceTile
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [PriceComponent]: the plan whose price it shows, as an amount and (for
 * subscriptions) the interval it is charged at.
 */
class PriceModel(val plan: PlanData?) : BaseComponentModel<PriceModel>() {

    companion object {
        @JvmStatic
        fun createFromPlan(plan: PlanData?): PriceModel = PriceModel(plan)
    }

    private var amountFontWeight: FontWeights? = null

    /** The weight the amount is drawn in; null keeps the layout's bold. */
    val fontWeight: FontWeights? get() = amountFontWeight

    fun setFontWeight(weight: FontWeights): PriceModel = apply { amountFontWeight = weight }

    /** The plan's price; empty when there is no plan. */
    val amountText: MNString get() = plan?.buildPriceAmountText() ?: MNString.EMPTY

    /** The interval for subscriptions, else empty. */
    val intervalText: MNString
        get() = plan?.takeIf { it.isSubscription && !it.isFree }?.interval?.intervalTextForPriceTile ?: MNString.EMPTY
}
