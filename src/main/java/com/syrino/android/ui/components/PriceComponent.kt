package com.syrino.android.ui.components

import android.view.Gravity
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.handlers.ComponentBindingSupplier
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentPriceBinding
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.HorizontalAlignableComponent

/**
 * A plan's price as a tappable tile: the amount and, for subscriptions, the interval below it,
 * drawn in plain colours or in the colours of the space the plan belongs to.
 */
class PriceComponent(model: PriceModel) : BaseComponent<PriceComponent, PriceModel>(model),
    HorizontalAlignableComponent<PriceComponent> {

    /** DEFAULT draws in the app's colours, SPACE in the theme context's button colours. */
    enum class Style { DEFAULT, SPACE }

    internal val binding by AutoComponentViewBinding<ComponentPriceBinding>(this, ComponentBindingSupplier(this, 5))

    private var style = Style.DEFAULT

    fun setStyle(style: Style): PriceComponent = apply { this.style = style }

    /** Where the amount and interval sit across the tile (a Gravity value); null keeps them centred. */
    private var horizontalAlignment: Int? = null

    override fun setHorizontalAlignment(alignment: Int): PriceComponent = apply {
        horizontalAlignment = alignment
        renderLayout()
    }

    override fun getLayoutResource(): Int = R.layout.component_price

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView() {
        val model = getModel()
        binding.priceAmount.text = model.amountText.get(viewContext)
        model.fontWeight?.let { binding.priceAmount.typeface = ResourcesCompat.getFont(viewContext, it.fontResId) }
        val interval = model.intervalText.get(viewContext)
        binding.priceInterval.text = interval
        binding.priceInterval.visibility = if (interval.isBlank()) View.GONE else View.VISIBLE
    }

    override fun onRenderLayout() {
        val (background, text) = when (style) {
            Style.SPACE -> themeContext.buttonColor to themeContext.textOnButtonColor
            Style.DEFAULT -> MNColor.fillSecondaryColor to MNColor.textPrimaryColor
        }
        binding.priceContainer.setBackgroundColor(background)
        horizontalAlignment?.let { binding.priceContainer.gravity = it or Gravity.CENTER_VERTICAL }
        binding.priceAmount.setTextColor(text.get(viewContext))
        binding.priceInterval.setTextColor(text.get(viewContext))
        rootView.alpha = if (getModel().isEnabled) 1f else 0.5f
    }
}
