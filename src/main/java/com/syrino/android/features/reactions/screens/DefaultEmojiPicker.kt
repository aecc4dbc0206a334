package com.syrino.android.features.reactions.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.emoji2.emojipicker.EmojiPickerView
import androidx.emoji2.emojipicker.RecentEmojiProvider
import app.ui.MultiCallback
import com.syrino.android.features.reactions.models.EmojiPickerModel

/**
 * The platform emoji picker (androidx EmojiPickerView) sized and coloured by the model. A picked
 * emoji is recorded as recent (when a provider is given) and handed to the model's
 * onEmojiSelected.
 */
class DefaultEmojiPicker(
    private val model: EmojiPickerModel,
    private val recentEmojiProvider: RecentEmojiProvider? = null,
) {
    fun getModel(): EmojiPickerModel = model

    fun getRecentEmojiProvider(): RecentEmojiProvider? = recentEmojiProvider

    @Composable
    fun EmojiPickerContent(modifier: Modifier) {
        // MultiCallback kind 28 builds the configured EmojiPickerView.
        @Suppress("UNCHECKED_CAST")
        val factory = MultiCallback(this, 28) as (Context) -> EmojiPickerView
        AndroidView(factory = factory, modifier = modifier)
    }
}
