package com.syrino.android.features.payments.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.payments.components.BundledProductThinFooterComponent
import com.syrino.android.features.payments.components.BundledProductThinFooterModel
import com.syrino.android.features.payments.components.ProductThinBodyComponent
import com.syrino.android.features.payments.components.ProductThinBodyModel
import com.syrino.android.ui.adapters.GalteTroProvider
import com.syrino.android.ui.adapters.MNAdapter
import payments.adapters.BundleFooterAdapter
import payments.adapters.ProductBodyAdapterDelegate

/**
 * The products of [bundle], one row each (the spaces loaded page by page through [provider]),
 * with the bundle's summary as the footer and the loading row while more pages exist.
 */
class ProductListItemAdapter(
    val bundle: BundleData,
    provider: GalteTroProvider<ListData<SearchResultData>>,
) : MNAdapter<OwnableSpace, ListData<SearchResultData>>(provider) {

    init {
        bodyManager.addDelegate(ProductBodyAdapterDelegate())
        footer = BundleFooterAdapter(bundle)
    }

    /** The product rows; their delegate is [ProductBodyAdapterDelegate]. */
    class BodyAdapter {
        /** One product row: the row component bound to the inflated row view. */
        class BodyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val component: ProductThinBodyComponent = ProductThinBodyComponent(ProductThinBodyModel()).attachRootView(view)
        }
    }

    /** The bundle summary below the products; its adapter is [BundleFooterAdapter]. */
    class FooterAdapter {
        /** The footer row: the summary component bound to the inflated footer view. */
        class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val component: BundledProductThinFooterComponent =
                BundledProductThinFooterComponent(BundledProductThinFooterModel()).attachRootView(view)
        }
    }
}
