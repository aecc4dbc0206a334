package com.syrino.android.ui.components.subcomponent.title

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.TitleGutterTextBinding
import com.syrino.android.ui.components.subcomponent.BaseSubComponent
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding

/**
 * Shows a text slot of a title: the title itself or a text button, with the icon beside it when
 * the model has one.
 */
class TextGutterItem(model: TextGutterModel) : BaseSubComponent<TextGutterItem, TextGutterModel>(model) {

    private val binding by AutoComponentViewBinding(this) { TitleGutterTextBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.title_gutter_text

    override fun onPopulateView() {
        binding.gutterText.text = model.text.get(this)
        val icon = model.iconImage
        if (icon != null) {
            binding.gutterIcon.setImageResource(icon)
            binding.gutterIcon.visibility = View.VISIBLE
        } else {
            binding.gutterIcon.visibility = View.GONE
        }
    }

    override fun onRenderLayout() {
        binding.gutterText.setTextColor(model.textColor.get(this))
        binding.gutterText.alpha = if (model.isEnabled()) 1f else 0.5f
    }
}
