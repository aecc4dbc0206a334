package com.syrino.android.features.chat.component.start

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The "start a new chat" row: its label; a tap runs the model's click handler.
 */
class StartNewChatModel : BaseComponentModel<StartNewChatModel>() {

    var title: MNString = MNString.fromStringRes(R.string.messages_start_new_chat)
}
