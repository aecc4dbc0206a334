package com.syrino.android.features.reactions.helpers

import com.syrino.android.features.reactions.data.EmojiReactionData

/**
 * Applies the current user's reaction toggle to a reaction list and returns the new list.
 * alreadyAdded means the user had reacted with this base emoji, so the reaction is taken away
 * (its count drops and it goes when it reaches zero) and onRemoved runs; otherwise the reaction
 * is counted (added if new) and onAdded runs.
 */
fun List<EmojiReactionData>.processReactionUpdate(
    baseEmoji: String,
    emoji: String,
    alreadyAdded: Boolean,
    onAdded: () -> Unit,
    onRemoved: () -> Unit
): MutableList<EmojiReactionData> {
    val updated = toMutableList()
    val index = updated.indexOfFirst { it.baseEmoji == baseEmoji }
    if (alreadyAdded) {
        if (index >= 0) {
            val existing = updated[index]
            if (existing.count <= 1) {
                updated.removeAt(index)
            } else {
                updated[index] = EmojiReactionData(existing.baseEmoji, existing.emojis, existing.count - 1).also {
                    it.targetableId = existing.targetableId
                    it.targetableType = existing.targetableType
                }
            }
        }
        onRemoved()
    } else {
        if (index >= 0) {
            val existing = updated[index]
            val emojis = if (emoji in existing.emojis) existing.emojis else existing.emojis + emoji
            updated[index] = EmojiReactionData(existing.baseEmoji, emojis, existing.count + 1).also {
                it.targetableId = existing.targetableId
                it.targetableType = existing.targetableType
            }
        } else {
            updated.add(EmojiReactionData(baseEmoji, listOf(emoji), 1))
        }
        onAdded()
    }
    return updated
}

/**
 * The same toggle for callers that pass the list first (post cards): onAdded and onRemoved are
 * the server calls that follow the local change.
 */
@JvmName("processReactionUpdateOf")
fun processReactionUpdate(
    reactions: List<EmojiReactionData>,
    baseEmoji: String,
    emoji: String,
    alreadyAdded: Boolean,
    onAdded: Function0<Unit>,
    onRemoved: Function0<Unit>
): MutableList<EmojiReactionData> =
    reactions.processReactionUpdate(baseEmoji, emoji, alreadyAdded, { onAdded() }, { onRemoved() })
