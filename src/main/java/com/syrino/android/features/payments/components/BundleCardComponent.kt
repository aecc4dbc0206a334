package com.syrino.android.features.payments.components

import android.view.View
import app.actions7.BundleCardBinder
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBundleCardBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A bundle's sales card (see [BundleCardModel]): header image or video, name, sales pitch, price,
 * the buy button and the subscribed badge. The whole card and the button report their taps to the
 * model.
 */
class BundleCardComponent(model: BundleCardModel) : BaseComponent<BundleCardComponent, BundleCardModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentBundleCardBinding.bind(it) }

    /** The card's view binding; valid once the view is created. */
    fun binding(): ComponentBundleCardBinding = binding

    override fun getLayoutResource(): Int = R.layout.component_bundle_card

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener { model.signalCardClick() }
        binding.primaryButton.setOnClickListener { model.signalButtonClick() }
    }

    override fun onPopulateView() {
        binding.header.visible(model.hasHeader())
        if (model.hasHeader()) BundleCardBinder(this, 0).invoke(binding.header)
        binding.name.text = model.bundleName
        BundleCardBinder(this, 1).invoke(binding.pitch)
        binding.pitch.visible(model.salesPitch.isNotEmpty())
        binding.price.text = model.priceText.get(binding.price.context)
        BundleCardBinder(this, 2).invoke(binding.primaryButton)
        // An owned bundle shows its badge instead of the buy button.
        binding.primaryButton.visible(model.purchasedBadge == null)
        binding.purchasedBadge.visible(model.purchasedBadge != null)
        BundleCardBinder(this, 3).invoke(binding.purchasedBadge)
    }

    override fun onRenderLayout() = Unit
}
