/*
 * Shows a single message in place of the chat composer. The message view's background is tinted
 * when the layout is initialized, its text is set from model.message on each populate, and
 * rendering does nothing.
 */
package com.syrino.android.features.chat.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentComposerBarDisabledBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ComposerBarDisabledComponent(
  model: ComposerBarDisabledModel,
) : BaseComponent<ComposerBarDisabledComponent, ComposerBarDisabledModel>(model) {

  override fun getLayoutResource(): Int = R.layout.component_composer_bar_disabled

  private val binding by AutoComponentViewBinding(this) { ComponentComposerBarDisabledBinding.bind(it) }

  override fun onInitializeLayout(view: View) {
    // The tint is applied once at initialization and does not depend on the model, so only the
    // text follows model changes.
    ColorPainter.paintBackground(binding.disabledMessage, R.color.mn_divider_high_opacity)
  }

  override fun onPopulateView() {
    binding.disabledMessage.text = model.message
  }

  override fun onRenderLayout() = Unit
}
