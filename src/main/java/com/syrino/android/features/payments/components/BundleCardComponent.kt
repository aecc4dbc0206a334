package com.syrino.android.features.payments.components

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBundleCardBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A bundle's sales card (see [BundleCardModel]): name, pitch, price and a buy button, each shown
 * in a line of the card layout. The whole card and the button report their taps to the model.
 */
class BundleCardComponent(model: BundleCardModel) : BaseComponent<BundleCardComponent, BundleCardModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentBundleCardBinding.bind(it) }

    /** The card's view binding; valid once the view is created. */
    fun binding(): ComponentBundleCardBinding = binding

    override fun getLayoutResource(): Int = R.layout.component_bundle_card

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener { model.signalCardClick() }
    }

    override fun onPopulateView() {
        val card = binding.root as? LinearLayout ?: return
        line(card, TAG_NAME, 1).text = model.bundleName
        line(card, TAG_PITCH, if (model.hasHeader()) 2 else Int.MAX_VALUE).apply {
            text = model.salesPitch
            visible(model.salesPitch.isNotEmpty())
        }
        line(card, TAG_PRICE, 1).text = model.priceText.get(card.context)
        line(card, TAG_BADGE, 1).apply {
            text = model.purchasedBadge?.text?.get(card.context).orEmpty()
            visible(model.purchasedBadge != null)
        }
        line(card, TAG_BUTTON, 1).apply {
            text = model.primaryButtonText.get(card.context)
            setOnClickListener { model.signalButtonClick() }
            visible(model.purchasedBadge == null)
        }
    }

    override fun onRenderLayout() = Unit

    private fun line(card: LinearLayout, tag: String, lines: Int): TextView =
        (card.findViewWithTag(tag) ?: TextView(card.context).also {
            it.tag = tag
            it.ellipsize = TextUtils.TruncateAt.END
            card.addView(it)
        }).also { it.maxLines = lines }

    private companion object {
        const val TAG_NAME = "bundle_name"
        const val TAG_PITCH = "bundle_pitch"
        const val TAG_PRICE = "bundle_price"
        const val TAG_BADGE = "bundle_badge"
        const val TAG_BUTTON = "bundle_button"
    }
}
