package com.syrino.android.features.chat.compose

import com.syrino.android.features.chat.compose.models.ChatMessageModel

/**
 * What the parts of one drawn chat message share: the message's model and what a long press or a
 * tap on the header or on the separator line does.
 */
interface ChatMessageScope {
    val model: ChatMessageModel
    val onLongClick: () -> Unit
    val onHeaderClick: (() -> Unit)?
    val onSeparatorClick: () -> Unit
}
