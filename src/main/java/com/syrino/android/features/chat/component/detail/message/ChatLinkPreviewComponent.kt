/*
 * Shows a link message with an embedded link as up to three lines joined from the preview's
 * fields; the tap handler is set once, and both it and populate read embeddedLink afresh from the
 * model.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatLinkBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A link message of the legacy chat list with its embedded preview: the linked page's title, its
 * site and its address. A tap opens the link.
 */
class ChatLinkPreviewComponent(
    model: ChatMessageModel,
) : BaseComponent<ChatLinkPreviewComponent, ChatMessageModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_chat_link

    val binding by AutoComponentViewBinding(this) { ComponentChatLinkBinding.bind(it) }

    override fun onInitializeLayout(view: View) {
        binding.linkText.setOnClickListener {
            // With no embedded link the tap does nothing.
            model.message.embeddedLink?.let { UrlUtil.handleUrl(it.url) }
        }
    }

    override fun onPopulateView() {
        val link = model.message.embeddedLink
        // Blank title or site is dropped, as is a null url: title "Guide", blank site, url "x"
        // gives "Guide\nx"; with no embeddedLink the text is empty.
        binding.linkText.text = listOfNotNull(
            link?.title?.takeIf { it.isNotBlank() },
            link?.providerName?.takeIf { it.isNotBlank() },
            link?.url
        ).joinToString("\n")
        binding.linkText.toggleTextShadow(model.hasShadow)
    }

    override fun onRenderLayout() = Unit
}
