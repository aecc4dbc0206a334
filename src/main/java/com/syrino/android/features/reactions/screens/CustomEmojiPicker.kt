@file:OptIn(ExperimentalLayoutApi::class)

package com.syrino.android.features.reactions.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import albetia.ComposeSwitchLambda
import app.auth.DeferredAction
import app.ui.MultiLambda
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.reactions.data.Emoji
import com.syrino.android.features.reactions.models.CustomEmojiPickerModel
import com.syrino.android.features.reactions.services.EmojiService
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import reactions.compose.EmojiVariantPopupContent

/**
 * The app's own emoji picker: rows of the recent emojis, then of the model's emojis. A tap hands
 * the emoji to the model's onEmojiSelected; a long press on an emoji with skin tones opens them.
 */
class CustomEmojiPicker(val model: CustomEmojiPickerModel) {

    @Composable
    fun EmojiPickerContent(modifier: Modifier) {
        val recent = remember { mutableStateOf(emptyList<Emoji>()) }
        LaunchedEffect(model.recentEmojiProvider) {
            recent.value = model.recentEmojiProvider.getRecentEmojiList().map(::Emoji)
        }
        val background = model.backgroundColor?.let { Modifier.background(it) } ?: Modifier
        Column(modifier.then(background).verticalScroll(rememberScrollState())) {
            for (emojis in listOf(recent.value, model.emojis)) {
                if (emojis.isEmpty()) continue
                // ComposeSwitchLambda kind 5 draws each emoji of the row as an EmojiItem.
                val row = ComposeSwitchLambda(emojis, this@CustomEmojiPicker, 5)
                FlowRow { row.invoke(this, currentComposer, 0) }
            }
        }
    }
}

/**
 * One emoji of a picker in a cell of [size]. A tap selects it; a long press on an emoji that
 * [emojiService] gives skin tones shows them in a popup over the emoji, and picking one selects
 * that variant and closes the popup.
 */
@Composable
@JvmName("EmojiItem")
fun EmojiItem(
    emoji: Emoji,
    onSelect: (String) -> Unit,
    textStyle: MNTextStyle,
    size: Dp,
    emojiService: EmojiService = EmojiService(),
) {
    val bounds: MutableState<LayoutCoordinates?> = remember { mutableStateOf(null) }
    val variantsPopup = remember { mutableStateOf(Pair(false, IntOffset.Zero)) }
    Box(
        modifier = Modifier.size(size).onGloballyPositioned { bounds.value = it },
        contentAlignment = Alignment.Center,
    ) {
        TextComponent(
            TextModel(text = emoji.char.toMNString()),
            textStyle,
            onClick = { onSelect(emoji.char) },
            // DeferredAction kind 2 opens the popup at the emoji when it has variants.
            onLongClick = DeferredAction(2, emojiService, emoji, bounds, variantsPopup),
        )
    }
    if (variantsPopup.value.first) {
        Popup(
            offset = variantsPopup.value.second,
            onDismissRequest = { variantsPopup.value = Pair(false, IntOffset.Zero) },
        ) {
            // MultiLambda kind 15 selects the variant's characters and closes the popup.
            @Suppress("UNCHECKED_CAST")
            val onVariant = MultiLambda(onSelect, variantsPopup, 15) as (Emoji) -> Unit
            EmojiVariantPopupContent(emoji, emojiService.getEmojiVariants(emoji), onVariant)
                .invoke(currentComposer, 0)
        }
    }
}
