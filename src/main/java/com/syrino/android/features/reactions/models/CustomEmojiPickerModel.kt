package com.syrino.android.features.reactions.models

import androidx.compose.ui.graphics.Color
import androidx.emoji2.emojipicker.RecentEmojiProvider
import com.syrino.android.features.reactions.data.Emoji
import com.syrino.android.features.reactions.services.EmojiService

/**
 * The app's own emoji picker: the recent emojis of [recentEmojiProvider] first, then [emojis];
 * [emojiService] tells which of them open skin-tone variants on a long press.
 */
class CustomEmojiPickerModel(
    onEmojiSelected: (String) -> Unit,
    val emojis: List<Emoji>,
    val recentEmojiProvider: RecentEmojiProvider,
    val emojiService: EmojiService = EmojiService(),
    emojiPickerSize: EmojiPickerSize = EmojiPickerSize.MEDIUM,
    backgroundColor: Color? = null,
) : EmojiPickerModel(onEmojiSelected, emojiPickerSize, backgroundColor)
