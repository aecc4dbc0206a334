/*
 * Draws a product row's price line: each populate copies the model's priceText into the text view
 * unchanged. It has no click handling or layout steps.
 */
package com.syrino.android.features.content.shared

import android.view.View
import app.ui.bindings2.ComponentBindingSupplier
import com.syrino.android.R
import com.syrino.android.databinding.ComponentProductListItemPriceBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The price line of a product list row.
 */
class ProductListItemPriceComponent(model: ProductListItemModel) :
    BaseComponent<ProductListItemPriceComponent, ProductListItemModel>(model) {

    private val binding by lazy(ComponentBindingSupplier(this, 21))

    override fun getLayoutResource(): Int = R.layout.component_product_list_item_price

    override fun onInitializeLayout(view: View) {}

    /**
     * The binding is cast on each populate; a binding of another type throws ClassCastException.
     */
    override fun onPopulateView() {
        (binding as ComponentProductListItemPriceBinding).priceText.text = model.priceText
    }

    override fun onRenderLayout() {}
}
