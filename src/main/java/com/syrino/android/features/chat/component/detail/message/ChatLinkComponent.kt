/*
 * Shows a link message as its raw text; the click listener is attached once at layout setup, and
 * each populate writes the link and sets the shadow.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import app.billing.EmailShareDialog
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatLinkBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A link message of the legacy chat list without a preview: the link itself, which a tap opens.
 */
class ChatLinkComponent(
    model: ChatMessageModel,
) : BaseComponent<ChatLinkComponent, ChatMessageModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_chat_link

    val binding by AutoComponentViewBinding(this) { ComponentChatLinkBinding.bind(it) }

    override fun onInitializeLayout(view: View) {
        // One EmailShareDialog built with this component and 20 serves as the listener for every
        // tap on the link text.
        binding.linkText.setOnClickListener(EmailShareDialog(this, 20))
    }

    override fun onPopulateView() {
        // Shown as given, with no title or site lookup.
        binding.linkText.text = model.message.link
        binding.linkText.toggleTextShadow(model.hasShadow)
    }

    override fun onRenderLayout() = Unit
}
