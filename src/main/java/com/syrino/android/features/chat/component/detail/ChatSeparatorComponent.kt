/*
 * Shows a date line between chat messages. On each populate, model.timestamp is formatted as a
 * medium smart date using the view's context. Its text shadow follows hasShadow, and the line is
 * shown or hidden by hasTimestamp. The other lifecycle hooks do nothing.
 */
package com.syrino.android.features.chat.component.detail

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatSeparatorBinding
import com.syrino.android.extensions.toSmartDateMedium
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ChatSeparatorComponent(
  model: ChatSeparatorModel
) : BaseComponent<ChatSeparatorComponent, ChatSeparatorModel>(model) {

  override fun getLayoutResource(): Int = R.layout.component_chat_separator

  private val binding by AutoComponentViewBinding(this) { ComponentChatSeparatorBinding.bind(it) }

  override fun onInitializeLayout(view: View) {
  }

  override fun onPopulateView() {
    binding.run {
      timestamp.text = model.timestamp.toSmartDateMedium(timestamp.context)
      timestamp.toggleTextShadow(model.hasShadow)
      timestamp.visible(model.hasTimestamp)
    }
  }

  override fun onRenderLayout() = Unit
}
