/*
 * Inflates the toggle layout, writes the model's on/off state into the switch when the view is
 * populated, and writes the enabled flag when the layout is rendered. A model change reaches the
 * switch only through those two passes.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.view.View
import app.billing.EmailShareDialog
import com.syrino.android.R
import com.syrino.android.databinding.TitleGutterToggleBinding
import com.syrino.android.ui.components.subcomponent.BaseSubComponent
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding

/**
 * A title bar slot holding an on/off switch; flipping it signals the model's toggle.
 */
class ToggleGutterItem(model: ToggleGutterModel) : BaseSubComponent<ToggleGutterItem, ToggleGutterModel>(model) {

    override fun getLayoutResource(): Int = R.layout.title_gutter_toggle

    val binding: TitleGutterToggleBinding by AutoComponentViewBinding(this) { TitleGutterToggleBinding.bind(rootView) }

    override fun onInitializeLayout(view: View) {
        super.onInitializeLayout(view)
        // The click listener is attached once, during layout set-up, and not again on each
        // populate.
        binding.toggleSwitch.setOnClickListener(EmailShareDialog(this, 12))
    }

    override fun onPopulateView() {
        binding.toggleSwitch.isChecked = model.isToggled
    }

    override fun onRenderLayout() {
        binding.toggleSwitch.isEnabled = model.isEnabled
    }
}
