/*
 * Draws a bundle's name and price as two single-line text rows inside the footer's root
 * LinearLayout. Each populate finds the rows by tag and creates them only on the first pass, so a
 * redraw updates the same views instead of adding new ones.
 */
package com.syrino.android.features.payments.components

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The summary below a bundle's product list (see [BundledProductThinFooterModel]): the bundle's
 * name and its price.
 */
class BundledProductThinFooterComponent(model: BundledProductThinFooterModel) :
    BaseComponent<BundledProductThinFooterComponent, BundledProductThinFooterModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_bundled_product_thin_footer

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView() {
        // A root view of any other type leaves the footer blank.
        val footer = rootView as? LinearLayout ?: return
        line(footer, TAG_NAME).text = model.name
        line(footer, TAG_PRICE).text = model.priceText
    }

    override fun onRenderLayout() = Unit

    /**
     * New rows are appended in creation order, so the name sits above the price.
     */
    private fun line(footer: LinearLayout, tag: String): TextView =
        footer.findViewWithTag(tag) ?: TextView(footer.context).also {
            it.tag = tag
            it.maxLines = 1
            footer.addView(it)
        }

    private companion object {
        const val TAG_NAME = "footer_bundle_name"
        const val TAG_PRICE = "footer_bundle_price"
    }
}
