package com.syrino.android.features.chat.component.detail

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The date line between chat messages of different days: the day's [timestamp], shown with
 * [hasTimestamp], with a shadow over video ([hasShadow]).
 */
class ChatSeparatorModel : BaseComponentModel<ChatSeparatorModel>() {

    var timestamp: String = ""
    var hasTimestamp: Boolean = true
    var hasShadow: Boolean = false
}
