/*
 * Draws an emoji-only chat message with the text layout, enlarging the text once at layout setup
 * and filling in each message's text and shadow on populate.
 */
package com.syrino.android.features.chat.component.detail.message

import android.util.TypedValue
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatTextBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * An emoji-only message of the legacy chat list, drawn large. The emoji travels in the message's
 * text.
 */
class ChatEmojiComponent(
    model: ChatMessageModel,
) : BaseComponent<ChatEmojiComponent, ChatMessageModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_chat_text

    val binding by AutoComponentViewBinding(this) { ComponentChatTextBinding.bind(it) }

    override fun onInitializeLayout(view: View) {
        // Size does not vary per message, so it is set once here, not on every populate.
        binding.messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, EMOJI_TEXT_SIZE_SP)
    }

    override fun onPopulateView() {
        // The message's htmlText is set as plain text, without the HTML parsing the text component
        // applies.
        binding.messageText.text = model.message.htmlText
        binding.messageText.toggleTextShadow(model.hasShadow)
    }

    override fun onRenderLayout() = Unit

    private companion object {
        const val EMOJI_TEXT_SIZE_SP = 40f
    }
}
