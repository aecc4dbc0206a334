package com.syrino.android.features.chat.component

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The state of the empty conversation list: whether starting a chat is offered (its enabled
 * flag), and what pressing its button does ([onClickHandler], run by signalClick).
 */
class ConversationsListEmptyModel : BaseComponentModel<ConversationsListEmptyModel>() {

    var onClickHandler: ((ConversationsListEmptyModel) -> Unit)? = null
        set(value) {
            field = value
            setOnClickHandler(value?.let { handler -> MNConsumer<ConversationsListEmptyModel> { handler(it) } })
        }
}
