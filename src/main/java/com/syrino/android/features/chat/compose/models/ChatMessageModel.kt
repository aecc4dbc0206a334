package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Immutable
import com.syrino.android.features.chat.compose.enums.ChatLineSeparatorPosition
import com.syrino.android.features.reactions.models.ReactionsBarModel

/**
 * One chat message as the message component draws it: its header, its content, an optional line
 * separator and reactions bar, and whether it is [highlighted] (the message jumped to).
 */
@Immutable
data class ChatMessageModel(
    val header: ChatHeaderModel,
    val messageType: ChatMessageTypeModel,
    val separator: ChatLineSeparatorModel? = null,
    val separatorPosition: ChatLineSeparatorPosition = ChatLineSeparatorPosition.BOTTOM_OUTSIDE,
    val reactionsModel: ReactionsBarModel? = null,
    val highlighted: Boolean = false
)
