package com.syrino.android.features.gamification.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.models.GiftsCountModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/** A row of the gifts a member received, each as its emoji and count. */
@Composable
fun GiftsCountComponent(model: GiftsCountModel) {
    val keys = model.giftCountByDefinitionId.keys.toList()
    LazyRow(horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150)) {
        items(
            count = keys.size,
            contentType = giftItemContentType(giftItemDefaultContentType, keys),
            itemContent = giftItemContent(keys, model),
        )
    }
}

/** The content type of every gift row item: none. */
val giftItemDefaultContentType: (Any?) -> Any? = { null }

/** The content type of the item at an index, from [contentType] of its key. */
fun giftItemContentType(contentType: (Any?) -> Any?, keys: List<*>): (Int) -> Any? = { index -> contentType(keys[index]) }

/** Draws the gift whose definition id is keys[index]. */
fun giftItemContent(keys: List<*>, model: GiftsCountModel): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val definitionId = keys[index] as Long
    GiftCountItem(model.definition(definitionId)?.emoji.orEmpty(), model.giftCountByDefinitionId[definitionId] ?: 0)
}

/** A sample row of received gifts for design previews. */
@Composable
fun PreviewGiftsCountComponent() {
    MNTheme {
        GiftsCountComponent(
            GiftsCountModel(
                entitlementAmounts = mapOf(1L to 3, 2L to 1),
                giftDefinitions = listOf(
                    GiftDefinitionData().apply { id = 1; name = "Star"; emoji = "⭐" },
                    GiftDefinitionData().apply { id = 2; name = "Rocket"; emoji = "🚀" },
                ),
            )
        )
    }
}

@Composable
private fun GiftCountItem(emoji: String, count: Int) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
    ) {
        TextComponent(TextModel(MNString.fromString(emoji)), MNTheme.typography.heading5)
        TextComponent(TextModel(MNString.fromString("×$count"), textColor = MNTheme.colors.textSecondary), MNTheme.typography.labelMediumBold)
    }
}
