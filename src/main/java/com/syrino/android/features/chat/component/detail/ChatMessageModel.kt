package com.syrino.android.features.chat.component.detail

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One message of the legacy chat list: the [message] shown, drawn with a shadow over video
 * ([hasShadow]); tapping a link in it runs [onLinkClickedHandler].
 */
class ChatMessageModel : BaseComponentModel<ChatMessageModel>() {

    var message: ChatMessageData = ChatMessageData()
    var hasShadow: Boolean = false
    var onLinkClickedHandler: MNConsumer<String>? = null

    fun signalLinkClicked(url: String) {
        onLinkClickedHandler?.accept(url)
    }
}
