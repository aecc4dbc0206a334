/*
 * Shows a ToastModel's text as HTML on a painted background. Initialization wires link taps once,
 * forwarding each URL to the model. Populate sets the text, and render applies the text and
 * background colors.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentToastBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ToastComponent(model: ToastModel) : BaseComponent<ToastComponent, ToastModel>(model) {
    val binding by AutoComponentViewBinding(this) { ComponentToastBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_toast

    override fun onInitializeLayout(view: View) {
        binding.toastText.setOnLinkClickedListener { _, url -> getModel().signalLinkClicked(url) }
    }

    override fun onPopulateView() {
        binding.toastText.setTextAsHtml(getModel().text)
    }

    override fun onRenderLayout() {
        binding.toastText.useThemeForLinks(false)
        binding.toastText.setTextColor(getModel().textColor)
        // The background is painted on the root view, not on the text view.
        ColorPainter.paintBackground(binding.root, getModel().backgroundColor)
    }
}
