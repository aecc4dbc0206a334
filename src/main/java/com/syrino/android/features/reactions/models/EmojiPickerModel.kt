package com.syrino.android.features.reactions.models

import androidx.compose.ui.graphics.Color

/**
 * What an emoji picker needs: where a picked emoji goes, how large it draws, and its background
 * (null keeps the picker's own).
 */
open class EmojiPickerModel(
    val onEmojiSelected: (String) -> Unit,
    val emojiPickerSize: EmojiPickerSize = EmojiPickerSize.MEDIUM,
    val backgroundColor: Color? = null,
)
