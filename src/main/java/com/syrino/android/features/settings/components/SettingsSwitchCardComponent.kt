package com.syrino.android.features.settings.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsSwitchCardBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A settings card with an icon, a title, a description and a switch. A tap flips the switch
 * before the model's click handler runs, so the handler reads the new state.
 */
class SettingsSwitchCardComponent(model: SettingsSwitchCardModel) :
    BaseComponent<SettingsSwitchCardComponent, SettingsSwitchCardModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentSettingsSwitchCardBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_settings_switch_card

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.icon.visible(model.icon != 0)
        if (model.icon != 0) binding.icon.setImageResource(model.icon)
        if (model.title != 0) binding.titleText.setText(model.title)
        binding.descriptionText.visible(model.description != 0)
        if (model.description != 0) binding.descriptionText.setText(model.description)
        binding.toggle.isChecked = model.isToggled
    }

    override fun onClick() {
        model.setToggled(!model.isToggled)
        binding.toggle.isChecked = model.isToggled
    }
}
