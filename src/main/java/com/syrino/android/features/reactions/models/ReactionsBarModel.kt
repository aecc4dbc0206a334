package com.syrino.android.features.reactions.models

import com.syrino.android.features.reactions.data.EmojiReactionData

/**
 * What a reactions bar shows: the reactions of a post, comment or message, which of them are the
 * user's own, and what tapping a reaction or the add button does. Chat passes its own handlers
 * for adding and removing a reaction; posts and comments handle a tap in onReactionClicked.
 */
data class ReactionsBarModel(
    val reactions: List<EmojiReactionData> = emptyList(),
    val currentUserReactions: List<EmojiReactionData> = emptyList(),
    val onReactionClicked: (EmojiReactionData) -> Unit = {},
    val onReactionLongClicked: (EmojiReactionData) -> Unit = {},
    val onAddReactionClicked: () -> Unit = {},
    val showContrastText: Boolean = false,
    val showEmptyPickerButton: Boolean = false,
    val onReactionRemoved: ((EmojiReactionData) -> Unit)? = null,
    val onNewReactionAdded: ((EmojiReactionData) -> Unit)? = null,
    val reactionOptions: List<EmojiReactionData> = emptyList(),
    val onEmojiPickerButtonClicked: (() -> Unit)? = null,
) {
    /** True when the user reacted with this reaction's base emoji. */
    fun isCurrentUserReaction(reaction: EmojiReactionData): Boolean =
        currentUserReactions.any { it.baseEmoji == reaction.baseEmoji }

    /** A tap on a reaction: chat toggles through its add/remove handlers, others through onReactionClicked. */
    fun onReactionTapped(reaction: EmojiReactionData) {
        val remove = onReactionRemoved
        val add = onNewReactionAdded
        when {
            remove != null && isCurrentUserReaction(reaction) -> remove(reaction)
            add != null && !isCurrentUserReaction(reaction) -> add(reaction)
            else -> onReactionClicked(reaction)
        }
    }

    fun onAddTapped() {
        onEmojiPickerButtonClicked?.invoke() ?: onAddReactionClicked()
    }
}
