/*
 * Shows a floating action button set up from FloatingActionButtonModel. onPopulateView sets its
 * size and icon. onRenderLayout tints it with the current Network theme or the model's
 * themeContext, chosen by colorTheme. Visibility changes go through the button's own hide and show
 * rather than through a visibility flag.
 */
package com.syrino.android.app.component.floatingactionbutton

import android.content.res.ColorStateList
import android.view.View

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentFloatingActionButtonBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class FloatingActionButtonComponent(
    model: FloatingActionButtonModel,
): BaseComponent<FloatingActionButtonComponent, FloatingActionButtonModel>(model) {
    val binding by AutoComponentViewBinding(this, ComponentFloatingActionButtonBinding::bind)

    override fun getLayoutResource() = R.layout.component_floating_action_button

    override fun onInitializeLayout(view: View) {
    }

    override fun onPopulateView() {
        binding.floatingActionButton.size = model.size
        binding.floatingActionButton.setImageResource(model.iconId)
    }

    override fun onRenderLayout() {
        // Both branches read the same two properties, buttonColor and iconOnButtonThemeColor, and
        // differ only in the object they come from. The pair is split into the background and icon
        // colors.
        val (background, icon) = when(model.colorTheme) {
            FloatingActionButtonModel.ColorTheme.NETWORK -> with(Network.current().theme) { buttonColor to iconOnButtonThemeColor }
            FloatingActionButtonModel.ColorTheme.THEME -> with(model.themeContext) { buttonColor to iconOnButtonThemeColor }
        }

        with(binding.floatingActionButton) {
            // Each color is resolved by calling get with the button. ColorStateList.valueOf then
            // gives a list that uses that one color in every state, pressed and disabled included.
            backgroundTintList = ColorStateList.valueOf(background.get(this))
            supportImageTintList = ColorStateList.valueOf(icon.get(this))
        }
    }

    override fun onVisibilityGone() {
        // Hiding calls hide() on the button itself instead of changing its visibility directly.
        binding.floatingActionButton.hide()
    }

    override fun onVisibilityShown() {
        binding.floatingActionButton.show()
    }
}
