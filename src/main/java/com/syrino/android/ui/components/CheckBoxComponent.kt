package com.syrino.android.ui.components

import android.content.res.ColorStateList
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.text.HtmlCompat
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentCheckboxBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A check box or radio button with its label, description and tooltip icon. A tap on a check box
 * flips it; a tap on a radio button checks it. Either way the model's click handler hears of it.
 */
class CheckBoxComponent(model: CheckBoxModel) : BaseComponent<CheckBoxComponent, CheckBoxModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentCheckboxBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_checkbox

    override fun onInitializeLayout(view: View) {
        // The box itself reacts through the row, so it does not toggle on its own.
        binding.checkBox.isClickable = false
        binding.tooltip.setOnClickListener { model.signalTooltipClick() }
    }

    override fun onClick() {
        model.toggleChecked(if (model.style == CheckBoxModel.Style.RADIO) true else !model.isChecked)
        populateView()
    }

    override fun onEnableChanged(enabled: Boolean) {
        binding.checkBox.isEnabled = enabled
        binding.label.isEnabled = enabled
    }

    override fun onPopulateView() {
        with(binding) {
            checkBox.isChecked = model.isChecked
            val styled = model.styledText
            label.text = when {
                styled != null -> styled
                model.isHtmlText -> HtmlCompat.fromHtml(model.text.get(this@CheckBoxComponent), HtmlCompat.FROM_HTML_MODE_COMPACT)
                else -> model.text.get(this@CheckBoxComponent)
            }
            label.movementMethod = if (model.supportHyperlinks) LinkMovementMethod.getInstance() else null

            val description = model.description.get(this@CheckBoxComponent)
            descriptionText.text = description
            descriptionText.visibility = if (description.isBlank()) View.GONE else View.VISIBLE

            if (model.tooltip != 0) {
                tooltip.setImageResource(model.tooltip)
                tooltip.imageTintList = ColorStateList.valueOf(model.tooltipColor.get(this@CheckBoxComponent))
                val size = model.tooltipSize.getDimenFromIconSize(tooltip)
                tooltip.layoutParams = tooltip.layoutParams.apply {
                    width = size
                    height = size
                }
                tooltip.visibility = View.VISIBLE
            } else {
                tooltip.visibility = View.GONE
            }
        }
    }

    override fun onRenderLayout() {
        with(binding) {
            // The layout's box is a check box; a radio button swaps in the radio drawable.
            if (model.style == CheckBoxModel.Style.RADIO) checkBox.setButtonDrawable(android.R.drawable.btn_radio)
            checkBox.buttonTintList = ColorStateList.valueOf(checkedColor().get(this@CheckBoxComponent))

            if (model.textStyle != 0) label.setTextAppearance(model.textStyle)
            val textColor = if (model.textStyleDisabled || !model.isEnabled()) MNColor.textSecondaryColor else MNColor.textPrimaryColor
            label.setTextColor(textColor.get(this@CheckBoxComponent))
        }
    }

    private fun checkedColor(): MNColor = when (model.colorStyle) {
        CheckBoxModel.ColorStyle.QUIZ, CheckBoxModel.ColorStyle.SUCCESS -> MNColor.fillSuccessColor
        else -> themeContext.buttonColor
    }
}
