/*
 * Shows one product row from a ProductListItemModel: each populate writes the model's name and
 * loads its image URL into the row's views, and the whole row is tappable. The price is drawn by
 * ProductListItemPriceComponent.
 */
package com.syrino.android.features.content.shared

import android.view.View
import app.ui.bindings2.ComponentBindingSupplier
import com.syrino.android.R
import com.syrino.android.databinding.ComponentProductListItemBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A product list row: the product's image and name; the row is tappable.
 */
class ProductListItemComponent(model: ProductListItemModel) :
    BaseComponent<ProductListItemComponent, ProductListItemModel>(model) {

    private val binding by lazy(ComponentBindingSupplier(this, 20))

    /**
     * Casts the lazily supplied binding on every read, so a binding of any other type throws
     * ClassCastException here.
     */
    private val rowBinding: ComponentProductListItemBinding
        get() = binding as ComponentProductListItemBinding

    override fun getLayoutResource(): Int = R.layout.component_product_list_item

    override fun onInitializeLayout(view: View) {
        attachViewClickListener(view)
    }

    override fun onPopulateView() {
        rowBinding.productName.text = model.name
        rowBinding.productImage.load(model.imageUrl)
    }

    override fun onRenderLayout() {}
}
