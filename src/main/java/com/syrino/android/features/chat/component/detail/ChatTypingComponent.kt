/*
 * Shows the typing indicator line. On each populate the text is rebuilt from the model's current
 * typing list through buildIndicatorText, using the view's context.
 */
package com.syrino.android.features.chat.component.detail

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatTypingBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ChatTypingComponent(
  model: ChatTypingModel
) : BaseComponent<ChatTypingComponent, ChatTypingModel>(model) {

  override fun getLayoutResource(): Int = R.layout.component_chat_typing

  private val binding by AutoComponentViewBinding(this) { ComponentChatTypingBinding.bind(it) }

  override fun onInitializeLayout(view: View) {
  }

  override fun onPopulateView() {
    binding.run {
      indicatorText.text = model.buildIndicatorText(viewContext)
    }
  }

  override fun onRenderLayout() = Unit
}
