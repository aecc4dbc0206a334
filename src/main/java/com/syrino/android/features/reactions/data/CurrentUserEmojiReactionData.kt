package com.syrino.android.features.reactions.data

import com.google.gson.annotations.SerializedName

/**
 * A reaction the current user made: the base emoji it counts under and the exact emoji (variant)
 * they picked. targetableId/targetableType say what was reacted to.
 */
class CurrentUserEmojiReactionData(
    baseEmoji: String = "",
    @SerializedName("emoji")
    var emoji: String? = null
) : EmojiReactionData() {

    init {
        this.baseEmoji = baseEmoji
    }

    override fun isEmpty(): Boolean = baseEmoji.isBlank() && emoji.isNullOrBlank()
}
