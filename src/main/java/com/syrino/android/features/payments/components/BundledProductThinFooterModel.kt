package com.syrino.android.features.payments.components

import android.content.Context
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the summary below a bundle's product list: the bundle's name and its price.
 */
class BundledProductThinFooterModel : BaseComponentModel<BundledProductThinFooterModel>() {

    var name: String = ""
        private set
    var priceText: String = ""
        private set

    /** Shows [bundle], its price resolved with [context]; the footer redraws once marked dirty. */
    fun updateFromBundle(context: Context, bundle: BundleThinData): BundledProductThinFooterModel {
        name = bundle.name
        priceText = bundle.buildPriceString().get(context)
        return this
    }
}
