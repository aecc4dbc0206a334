package com.syrino.android.features.reactions.data

import com.syrino.android.extensions.getBaseEmoji

/**
 * One emoji of the picker: its characters, and the base emoji its skin-tone variants share.
 */
data class Emoji(val char: String) {

    val baseEmoji: String
        get() = char.getBaseEmoji()

    override fun toString(): String = char
}
