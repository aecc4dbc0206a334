package com.syrino.android.features.reactions.services

import android.icu.lang.UCharacter
import android.icu.lang.UProperty
import com.syrino.android.features.reactions.data.Emoji

/**
 * Knows which emojis come in skin tones. An emoji whose first character is a Unicode emoji
 * modifier base has five variants, one for each skin tone modifier (U+1F3FB to U+1F3FF) placed
 * right after that character; every other emoji has none.
 */
open class EmojiService {

    /** The skin-tone variants of [emoji]'s base form, lightest first; empty when it has none. */
    open fun getEmojiVariants(emoji: Emoji): List<Emoji> {
        val base = emoji.baseEmoji
        if (base.isEmpty()) return emptyList()
        val first = base.codePointAt(0)
        if (!UCharacter.hasBinaryProperty(first, UProperty.EMOJI_MODIFIER_BASE)) return emptyList()
        val head = String(Character.toChars(first))
        // A variation selector after the base is dropped: the modifier takes its place.
        val tail = base.substring(head.length).removePrefix(VARIATION_SELECTOR)
        return SKIN_TONES.map { tone -> Emoji(head + String(Character.toChars(tone)) + tail) }
    }

    private companion object {
        const val VARIATION_SELECTOR = "\uFE0F"
        val SKIN_TONES = 0x1F3FB..0x1F3FF
    }
}
