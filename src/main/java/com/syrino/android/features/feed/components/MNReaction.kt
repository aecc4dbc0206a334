package com.syrino.android.features.feed.components

import com.syrino.android.features.reactions.data.EmojiReactionData

/**
 * A reaction as post cards handle it: an emoji reaction (the current user's own reactions are a
 * kind of it).
 */
typealias MNReaction = EmojiReactionData
