package com.syrino.android.features.settings.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsSwitchBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A settings row with a title, a description and a switch. A tap anywhere on the row flips the
 * switch before the model's click handler runs, so the handler reads the new state.
 */
class SettingsSwitchComponent(model: SettingsSwitchModel) :
    BaseComponent<SettingsSwitchComponent, SettingsSwitchModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentSettingsSwitchBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_settings_switch

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        val context = binding.root.context
        binding.titleText.text = model.title.get(context)
        binding.descriptionText.text = model.description.get(context)
        binding.toggle.isChecked = model.isToggled
        binding.divider.visibility = if (model.showDivider) View.VISIBLE else View.GONE
    }

    override fun onClick() {
        model.setToggled(!model.isToggled)
        binding.toggle.isChecked = model.isToggled
    }
}
