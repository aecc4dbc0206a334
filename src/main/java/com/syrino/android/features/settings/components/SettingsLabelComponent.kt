/*
 * Binds a SettingsLabelModel to the settings label layout. onRenderLayout applies the colours: the
 * value text takes the chosen Style's colour and the title takes the primary text colour.
 * onPopulateView copies the model's title, value, chevron and left icon onto the views. setStyle
 * returns the component, so it can be chained right after construction.
 */
package com.syrino.android.features.settings.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentSettingsLabelBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A settings row: a title over a value, with an optional left icon and a chevron when the row
 * opens something. The [Style] colours the value (a plan's status, for example).
 */
class SettingsLabelComponent(model: SettingsLabelModel) :
    BaseComponent<SettingsLabelComponent, SettingsLabelModel>(model) {

    /**
     * The colour of the value text.
     */
    enum class Style(val color: MNColor) {
        DEFAULT(MNColor.textSecondaryColor),
        SUCCESS(MNColor.textSuccessColor),
        CAUTION(MNColor.textCautionColor),
        WARNING(MNColor.textWarningColor),
    }

    private val binding by AutoComponentViewBinding(this) { ComponentSettingsLabelBinding.bind(it) }

    /**
     * Stays DEFAULT (the secondary text colour) unless setStyle is called. It is read only in
     * onRenderLayout, so a later change shows only when that method runs again.
     */
    private var style: Style = Style.DEFAULT

    fun setStyle(style: Style): SettingsLabelComponent {
        this.style = style
        return this
    }

    override fun getLayoutResource(): Int = R.layout.component_settings_label

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        binding.labelText.setTextColor(style.color.get(binding.root.context))
        binding.titleText.setTextColor(MNColor.textPrimaryColor.get(binding.root.context))
    }

    override fun onPopulateView() {
        val context = binding.root.context
        binding.titleText.text = model.title.get(context)
        binding.labelText.text = model.label.get(context)
        // The value is resolved a second time here. When it resolves to an empty string, the value
        // view is hidden and the title stands alone.
        binding.labelText.visible(model.label.get(context).isNotEmpty())
        binding.chevron.visible(model.showChevron)
        binding.leftIcon.visible(model.hasLeftIcon())
        // hasLeftIcon treats resource id 0 as no icon. The image and tint are set only when an
        // icon exists, so a hidden icon view keeps whatever it held before.
        if (model.hasLeftIcon()) {
            binding.leftIcon.setImageResource(model.leftIcon)
            val tint = model.leftIconColor
            // With a colour resource the icon is tinted. With null any earlier filter is cleared,
            // so a view filled again does not keep a tint from a previous model.
            if (tint != null) binding.leftIcon.setColorFilter(MNColor.fromColorRes(tint).get(context))
            else binding.leftIcon.clearColorFilter()
        }
    }
}
