/*
 * Binds a SwitchModel to a row holding a title and either a plain switch or a toggle that shows
 * on/off text. Clicking either control or the title flips the model's toggled state and then
 * signals the click. Populate copies text and state into both controls. Render picks which control
 * is shown, tints the switch and styles the title. While busy, a spinner replaces the title and
 * the control.
 */
package com.syrino.android.ui.components

import android.content.res.ColorStateList
import android.text.method.LinkMovementMethod
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentSwitchBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper

class SwitchComponent(model: SwitchModel): BaseComponent<SwitchComponent, SwitchModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentSwitchBinding.bind(it) }

    companion object {
        /**
         * Checked comes first and unchecked second. The color arrays in onRenderLayout follow the
         * same order.
         */
        private val toggleStateSets = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
        )
    }

    override fun getLayoutResource(): Int = R.layout.component_switch

    override fun onShowSpinner(busy: Boolean) {
        super.onShowSpinner(busy)
        // When busy ends, the control that comes back follows the same hideToggle and
        // hasToggleText choice as onRenderLayout.
        binding.spinner.visible(busy)
        binding.text.visible(!busy)
        if (getModel().hasToggleText()) {
            binding.toggleButton.visible(!busy && !getModel().hideToggle)
        } else {
            binding.switchButton.visible(!busy && !getModel().hideToggle)
        }
    }

    /**
     * Integer.MIN_VALUE means the layout is not initialized yet, so callers must check for it
     * before using the value as a coordinate.
     */
    fun getToggleXCenterOnScreen(): Int =
        if (isLayoutInitialized()) ViewHelper.getViewXCenterOnScreen(binding.switchLayout)
        else Integer.MIN_VALUE

    fun getToggleXOnScreen(): Int =
        if (isLayoutInitialized()) ViewHelper.getViewXOnScreen(binding.switchLayout)
        else Integer.MIN_VALUE

    override fun onClick() {
        // The state flips before the signal, so listeners read the new value.
        getModel().setToggled(!getModel().isToggled)
        getModel().signalToggleClick()
    }

    override fun onInitializeLayout(view: View) {
        // The root's listener is removed so only the two controls and the title react. The title's
        // listener repeats onClick's logic, so a change to one must be made in both.
        detachRootViewClickListener()
        attachViewClickListener(binding.switchButton, binding.toggleButton)
        binding.text.setOnClickListenerNoDebounce {
            getModel().setToggled(!getModel().isToggled)
            getModel().signalToggleClick()
        }
    }

    override fun onPopulateView() {
        with(binding) {
            text.text = getModel().title
            if (getModel().hasToggleText()) {
                toggleButton.setOnText(getModel().toggledOnText)
                toggleButton.setOffText(getModel().toggledOffText)
            }
            // Both controls receive the state even though only one is shown, so they agree if the
            // mode changes.
            switchButton.setChecked(getModel().isToggled)
            toggleButton.setToggle(getModel().isToggled)
            if (getModel().hasClickableLinks()) {
                // Lets links inside the title respond to taps.
                text.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    override fun onRenderLayout() {
        // the thumb keeps the same color in both states
        val thumbColors = intArrayOf(resolveColor(R.color.switch_thumb), resolveColor(R.color.switch_thumb))
        binding.switchButton.thumbTintList = ColorStateList(toggleStateSets, thumbColors)

        // On-track color when checked, grey line color when unchecked.
        val trackColors = intArrayOf(resolveColor(R.color.switch_track_on), resolveColor(R.color.grey_line))
        binding.switchButton.trackTintList = ColorStateList(toggleStateSets, trackColors)

        // hideToggle wins over toggle text, so both controls are hidden even when toggle text
        // exists.
        when {
            getModel().hideToggle -> {
                binding.switchButton.gone()
                binding.toggleButton.gone()
            }
            getModel().hasToggleText() -> {
                binding.switchButton.gone()
                binding.toggleButton.visible()
            }
            else -> {
                binding.toggleButton.gone()
                binding.switchButton.visible()
            }
        }

        when(getModel().titleStyle) {
            SwitchModel.TitleStyle.REGULAR -> {
                // The color is set after the appearance because applying a text appearance can
                // replace the text color.
                binding.text.setTextAppearance(R.style.textRegular)
                binding.text.setTextColor(MNColor.textTertiaryColor)
            }
            SwitchModel.TitleStyle.MEDIUM -> {
                binding.text.setTextAppearance(R.style.textMedium)
                binding.text.setTextColor(MNColor.textPrimaryColor)
            }
            SwitchModel.TitleStyle.LARGE -> {
                binding.text.setTextAppearance(R.style.textLarge)
                binding.text.setTextColor(MNColor.textPrimaryColor)
            }
        }
    }
}
