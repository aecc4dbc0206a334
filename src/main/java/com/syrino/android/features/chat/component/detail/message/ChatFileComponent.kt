/*
 * Shows a file message as its name in a single text view; the click listener is bound once at
 * layout setup, and the name and shadow are refreshed on each populate.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatFileBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A file message of the legacy chat list: the file's name, which a tap opens.
 */
class ChatFileComponent(
    model: ChatMessageModel,
) : BaseComponent<ChatFileComponent, ChatMessageModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_chat_file

    val binding by AutoComponentViewBinding(this) { ComponentChatFileBinding.bind(it) }

    override fun onInitializeLayout(view: View) {
        // The lambda reads model when tapped, so it follows whatever message the component holds
        // at that moment rather than the one at setup.
        binding.fileNameText.setOnClickListener { UrlUtil.handleUrl(model.message.link) }
    }

    override fun onPopulateView() {
        binding.fileNameText.text = model.message.fileName
        binding.fileNameText.toggleTextShadow(model.hasShadow)
    }

    override fun onRenderLayout() = Unit
}
