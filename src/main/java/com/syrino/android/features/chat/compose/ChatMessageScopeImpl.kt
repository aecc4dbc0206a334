package com.syrino.android.features.chat.compose

import com.syrino.android.features.chat.compose.models.ChatMessageModel

/**
 * The [ChatMessageScope] that the message component builds for one message.
 */
data class ChatMessageScopeImpl(
    override val model: ChatMessageModel,
    override val onLongClick: () -> Unit = {},
    override val onHeaderClick: (() -> Unit)? = null,
    override val onSeparatorClick: () -> Unit = {},
) : ChatMessageScope
