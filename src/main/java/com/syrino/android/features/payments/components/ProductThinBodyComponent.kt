/*
 * Draws a product row's name and description as text lines inside the row's root LinearLayout,
 * each cut off with an ellipsis at the end. Lines are found by tag and created only when missing,
 * so rebinding a recycled row reuses its views instead of stacking new ones.
 */
package com.syrino.android.features.payments.components

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One product row of a bundle's product list (see [ProductThinBodyModel]): the name, and the
 * description on a second line when there is one.
 */
class ProductThinBodyComponent(model: ProductThinBodyModel) :
    BaseComponent<ProductThinBodyComponent, ProductThinBodyModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_product_thin_body

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView() {
        // A root view of any other type leaves the row unchanged.
        val row = rootView as? LinearLayout ?: return
        line(row, TAG_NAME, 1).text = model.name
        // The description view is created even when the text is empty; it is then only hidden.
        line(row, TAG_DESCRIPTION, 2).apply {
            text = model.description
            visible(model.description.isNotEmpty())
        }
    }

    override fun onRenderLayout() = Unit

    /**
     * The line limit is applied only when the view is created: one line for the name, two for the
     * description.
     */
    private fun line(row: LinearLayout, tag: String, lines: Int): TextView =
        row.findViewWithTag(tag) ?: TextView(row.context).also {
            it.tag = tag
            it.maxLines = lines
            it.ellipsize = TextUtils.TruncateAt.END
            row.addView(it)
        }

    private companion object {
        const val TAG_NAME = "product_name"
        const val TAG_DESCRIPTION = "product_description"
    }
}
