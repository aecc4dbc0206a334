/*
 * Renders a text message by parsing its HTML into styled text on each populate and sending link
 * taps to a SwitchBiConsumer set up once per layout.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import androidx.core.text.HtmlCompat
import app.dispatch.SwitchBiConsumer
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatTextBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A text message of the legacy chat list, with its links clickable.
 */
class ChatTextComponent(
    model: ChatMessageModel,
) : BaseComponent<ChatTextComponent, ChatMessageModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_chat_text

    val binding by AutoComponentViewBinding(this) { ComponentChatTextBinding.bind(it) }

    override fun onInitializeLayout(view: View) {
        val onLinkClick = SwitchBiConsumer(this, 13)
        // One consumer serves every tap; each url is wrapped in a LinkInfo and passed second, with
        // null first.
        binding.messageText.setOnLinkClickedListener { url: String -> onLinkClick.accept(null, LinkInfo(url)) }
    }

    override fun onPopulateView() {
        // Compact mode separates block elements with single line breaks rather than blank lines.
        binding.messageText.text = HtmlCompat.fromHtml(model.message.htmlText, HtmlCompat.FROM_HTML_MODE_COMPACT)
        binding.messageText.toggleTextShadow(model.hasShadow)
    }

    override fun onRenderLayout() = Unit
}
