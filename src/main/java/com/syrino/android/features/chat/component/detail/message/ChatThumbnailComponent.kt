/*
 * Shows an image or video message as a thumbnail loaded with Coil from the message's thumbnailUrl
 * on each populate; the tap handler is made once at layout setup.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import app.dispatch5.SwitchConsumer
import coil.load
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatThumbnailBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * An image or video message of the legacy chat list, shown as its thumbnail; a tap opens the
 * image full size.
 */
class ChatThumbnailComponent(
    model: ChatMessageModel,
) : BaseComponent<ChatThumbnailComponent, ChatMessageModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_chat_thumbnail

    val binding by AutoComponentViewBinding(this) { ComponentChatThumbnailBinding.bind(it) }

    override fun onInitializeLayout(view: View) {
        // A single SwitchConsumer built with this component and 17 handles every tap.
        val onClick = SwitchConsumer(this, 17)
        // The tap passes null, so the consumer gets nothing from the click itself.
        binding.thumbnailImage.setOnClickListener { onClick.accept(null) }
    }

    override fun onPopulateView() {
        binding.thumbnailImage.load(model.message.thumbnailUrl)
    }

    override fun onRenderLayout() = Unit
}
