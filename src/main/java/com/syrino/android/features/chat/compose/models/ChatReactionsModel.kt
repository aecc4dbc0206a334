/*
 * Groups a message's reactions, the current user's own reactions and the click callbacks for them.
 * Every field has a default, so ChatReactionsModel() holds empty lists and callbacks that do
 * nothing.
 */
package com.syrino.android.features.chat.compose.models

import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData

data class ChatReactionsModel(
    val reactions: List<EmojiReactionData> = emptyList(),
    val onReactionClicked: (EmojiReactionData) -> Unit = {},
    val onReactionLongClicked: (EmojiReactionData) -> Unit = {},
    val currentUserReactions: List<CurrentUserEmojiReactionData> = emptyList(),
    val onAddReactionClicked: () -> Unit = {}
)
