/*
 * Wraps a two-button layout in a component. The caller sets the listeners through the chaining
 * setters, and onInitializeLayout wires each button to its own click listener object made for this
 * component. onPopulateView copies the model's two texts onto the buttons, and onRenderLayout
 * gives both buttons the model's enabled state.
 */
package com.syrino.android.ui.components

import android.view.View
import app.handlers.SplitButtonClickListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentSplitButtonBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Two buttons side by side, as a dialog's cancel and confirm; each half has its own listener,
 * called with this component while the model is enabled.
 */
class SplitButtonComponent(model: SplitButtonModel) : BaseComponent<SplitButtonComponent, SplitButtonModel>(model) {

    /**
     * Bound to the inflated root view, so it is read only from the layout callbacks below, after
     * the view exists.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentSplitButtonBinding.bind(rootView) }

    @JvmField
    var primaryClickListener: MNConsumer<SplitButtonComponent>? = null

    @JvmField
    var secondaryClickListener: MNConsumer<SplitButtonComponent>? = null

    fun setLeftButtonClickListener(listener: MNConsumer<SplitButtonComponent>?): SplitButtonComponent = apply {
        primaryClickListener = listener
    }

    fun setRightButtonClickListener(listener: MNConsumer<SplitButtonComponent>?): SplitButtonComponent = apply {
        secondaryClickListener = listener
    }

    override fun getLayoutResource(): Int = R.layout.component_split_button

    override fun onInitializeLayout(view: View) {
        // The root's own click handler is removed, so a tap reaches only the button under it and
        // not the whole component.
        detachRootViewClickListener()
        binding.leftButton.setOnClickListener(SplitButtonClickListener(this, 0))
        binding.rightButton.setOnClickListener(SplitButtonClickListener(this, 1))
    }

    override fun onPopulateView() {
        binding.leftButton.text = getModel().leftActionText
        binding.rightButton.text = getModel().rightActionText
    }

    override fun onRenderLayout() {
        val enabled = getModel().isEnabled
        binding.leftButton.isEnabled = enabled
        binding.rightButton.isEnabled = enabled
    }
}
