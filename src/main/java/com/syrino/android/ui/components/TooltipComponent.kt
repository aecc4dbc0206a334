/*
 * Places a tooltip bubble horizontally so its center lines up with the model's x position.
 * adjustTooltipToXPosition pulls that position left when the bubble would pass the parent's right
 * edge, then stores it in the model. onRenderLayout turns the stored position into a left margin
 * relative to the parent and colors the bubble. Both use the measured width, so they give
 * meaningful results only after the tip text has been measured.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.databinding.ComponentTooltipBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.setMargins
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper
import kotlin.math.ceil

class TooltipComponent(model: TooltipModel) : BaseComponent<TooltipComponent, TooltipModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentTooltipBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_tooltip

    override fun onInitializeLayout(view: View) {

    }

    override fun onPopulateView() {
        // Without tip text, the previous text is left in place.
        if (getModel().hasTipText()) {
            binding.tipText.text = getModel().getTipText().get(binding.tipText)
        }
    }

    override fun onRenderLayout() {
        binding.tipText.setTextColor(getModel().getTextColor().get(binding.tipText))

        // The cast requires the tip text background to be a LayerDrawable that has tooltip_box and
        // tooltip_tip layers.
        val background = binding.tipText.background as LayerDrawable

        // paint the box and tip layers of the background
        val boxColor = getModel().getBoxColor().get(this)
        ColorPainter.paintColor(background.findDrawableByLayerId(R.id.tooltip_box), boxColor)
        ColorPainter.paintColor(background.findDrawableByLayerId(R.id.tooltip_tip), boxColor)

        val parent = binding.root.parent as? ViewGroup
        val parentXOffset = parent?.let { ViewHelper.getLeftWithMargin(it) + it.paddingLeft } ?: 0
        // The bubble's center lands on the x position. For example, x 500, measured width 200 and
        // parent offset 40 give a margin of 500 - 100 - 40 = 360.
        val xPosition = getModel().getXPosition() -
            (binding.tipText.measuredWidth / 2) -
            parentXOffset
        binding.tipText.setMargins(xPosition)
    }

    fun adjustTooltipToXPosition(xPosition: Int) {
        // Returns without updating the model when there is no layout or no parent.
        if (!isLayoutInitialized() || !binding.root.parent.isNotNull()) {
            return
        }

        val parent = binding.root.parent as ViewGroup

        //get right most point of parent
        val parentXOffset = parent.paddingRight
        val parentRight = ViewHelper.getRightWithMargin(parent) - parentXOffset

        //subtract offset for overflow
        val tooltipWidth = ceil(binding.tipText.measuredWidth / 2.0).toInt()
        val newTooltipRight = xPosition + tooltipWidth
        // Only right overflow is corrected. For example, parentRight 1000, x 950 and half-width
        // 100 give a right edge of 1050, an overflow of 50 and a new x of 900.
        if (newTooltipRight > parentRight) {
            val rightOverflow = newTooltipRight - parentRight
            val newXPosition = xPosition - rightOverflow
            getModel().setXPosition(newXPosition)
        } else {
            getModel().setXPosition(xPosition)
        }
    }
}
