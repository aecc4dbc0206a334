package com.syrino.android.features.payments.data

import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.TaxData

/**
 * What a price breakdown is worked out from: the bundle, the plan picked in it, and the tax
 * calculated for that plan (empty until it is).
 */
class PriceBreakdownPayload private constructor(
    val bundleData: BundleData,
    var planData: PlanData,
) {
    var taxData: TaxData = TaxData.EMPTY

    companion object {
        @JvmStatic
        fun create(bundle: BundleData, plan: PlanData): PriceBreakdownPayload = PriceBreakdownPayload(bundle, plan)
    }
}
