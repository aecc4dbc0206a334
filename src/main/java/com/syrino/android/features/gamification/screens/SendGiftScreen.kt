package com.syrino.android.features.gamification.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.models.SendGiftModel
import com.syrino.android.ui.compose.components.avatar.AvatarComponent
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.textfield.TextFieldComponent
import com.syrino.android.ui.compose.components.textfield.TextFieldModel

/** How many gifts stand in one row of the gift picker. */
private const val GIFT_COLUMNS = 2

/**
 * Picking a gift for someone: who it goes to, the gifts to pick from, a message, then [actions]
 * with the picked gift (null while none is).
 */
@Composable
fun SendGiftScreen(
    model: SendGiftModel,
    actions: @Composable ColumnScope.(GiftDefinitionData?) -> Unit,
) {
    // A card of its own over the popup's dim, scrolled where the screen is too short for it.
    Column(
        modifier = Modifier
            .padding(MNTheme.spaces.spacing300)
            .fillMaxWidth()
            .clip(RoundedCornerShape(MNTheme.radii.large))
            .background(MNTheme.colors.background)
            .verticalScroll(rememberScrollState())
            .padding(MNTheme.spaces.spacing200),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing200),
    ) {
        SendGiftContent(model.sender, model.recipient, model.card, model.points)
        GiftListContent(model.giftDefinitions, GIFT_COLUMNS, { gift: GiftDefinitionData -> model.selectGift(gift) }, model.selectedGift)
        RecipientMessageInput(model.recipient, model.message)
        actions(model.selectedGift)
    }
}

/**
 * The head of the gift picker: [recipient]'s avatar and name, [card] under them when it has text,
 * and the points [sender] has to spend (left out while [points] is unknown, below 0).
 */
@Composable
fun SendGiftContent(sender: Person, recipient: Person, card: String, points: Int) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
    ) {
        AvatarComponent(
            SingleAvatarModel(ImageModel.simpleAvatarImageModel(recipient.avatarUrl)),
            BasicAvatarStyle(AvatarSize.TINY),
        )
        Column(modifier = Modifier.weight(1f)) {
            TextComponent(
                TextModel(MNString.fromStringRes(R.string.send_gift_title, recipient.fullName), textColor = MNTheme.colors.textPrimary),
                MNTheme.typography.heading5,
            )
            if (card.isNotBlank()) {
                TextComponent(TextModel(MNString.fromString(card), textColor = MNTheme.colors.textSecondary), MNTheme.typography.bodySmall)
            }
            if (points >= 0) {
                TextComponent(
                    TextModel(MNString.fromStringRes(R.string.send_gift_points, sender.firstName, points), textColor = MNTheme.colors.textSecondary),
                    MNTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * The gifts to pick from, [columns] to a row: each shows its emoji, name (on up to two lines) and
 * price in points; a tap hands it to [onGiftClick], and [selectedGift] is framed.
 */
@Composable
fun GiftListContent(
    gifts: List<*>,
    columns: Int,
    onGiftClick: Function1<*, *>,
    selectedGift: GiftDefinitionData?,
) {
    @Suppress("UNCHECKED_CAST")
    val onClick = onGiftClick as (GiftDefinitionData) -> Unit
    val definitions = gifts.filterIsInstance<GiftDefinitionData>()
    Column(verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100)) {
        definitions.chunked(columns.coerceAtLeast(1)).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100)) {
                row.forEach { gift ->
                    val shape = RoundedCornerShape(MNTheme.radii.medium)
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .border(2.dp, if (gift == selectedGift) MNTheme.colors.textLink else Color.Transparent, shape)
                            .background(MNTheme.colors.surface, shape)
                            .clickable { onClick(gift) }
                            .padding(MNTheme.spaces.spacing100),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        TextComponent(TextModel(MNString.fromString(gift.emoji)), MNTheme.typography.heading4)
                        TextComponent(TextModel(MNString.fromString(gift.name), maxLines = 2, overflow = TextOverflow.Ellipsis), MNTheme.typography.bodySmall)
                        TextComponent(
                            TextModel(MNString.fromStringRes(R.string.gift_points, gift.points), textColor = MNTheme.colors.textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis),
                            MNTheme.typography.bodySmall,
                        )
                    }
                }
                // A short last row keeps the cells the width of the others.
                repeat(columns - row.size) { Column(Modifier.weight(1f)) {} }
            }
        }
    }
}

/** The message that goes with the gift to [person], typed into [state]. */
@Composable
fun RecipientMessageInput(person: Person, state: TextFieldState) {
    TextFieldComponent(
        TextFieldModel(
            label = MNString.fromStringRes(R.string.send_gift_message_label, person.firstName),
            state = state,
            onValueChange = {},
            minLines = 2,
            maxLines = 4,
        ),
        Modifier.fillMaxWidth().testTag("Gift Message"),
    )
}
