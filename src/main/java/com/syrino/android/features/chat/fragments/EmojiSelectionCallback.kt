package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversation

/**
 * Receives the emoji picked in the emoji picker for the message [conversation] (kind 1: react
 * with it).
 */
class EmojiSelectionCallback(
    private val fragment: BaseConversationDetailFragment,
    private val conversation: Conversation,
    private val kind: Int,
) : (String) -> Unit {

    override fun invoke(emoji: String) {
        when (kind) {
            1 -> fragment.sendReaction(conversation, emoji)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
