/*
 * Draws one row of a member's gift list from a GiftTransactionItemModel. The row shows one person
 * from the transaction: the recipient on the sent list and the sender on the received list. It
 * shows that person's avatar and name, the message when there is one, and the gift's emoji at the
 * far end. Tapping anywhere on the row runs the model's onClick.
 */
package com.syrino.android.features.gamification.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.gamification.models.GiftTransactionItemModel
import com.syrino.android.ui.compose.components.avatar.AvatarComponent
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/** A gift in a member's gift list: the sender's avatar and name (on the sent list, the recipient's), the gift's emoji and the message. */
@Composable
fun GiftTransactionItem(model: GiftTransactionItemModel) {
    val transaction = model.transaction
    // The sent flag picks the other side of the gift: if A gives B a gift, A's sent list (sent =
    // true) shows B, and B's received list shows A.
    val member = if (model.sent) transaction.recipient else transaction.sender
    // The clickable modifier spans the whole padded row, so a tap on the avatar, the text or the
    // emoji runs onClick, which does nothing by default.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = model.onClick)
            .padding(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing100),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
    ) {
        AvatarComponent(
            SingleAvatarModel(ImageModel.simpleAvatarImageModel(member.avatarUrl)),
            BasicAvatarStyle(AvatarSize.TINY),
        )
        // Weight 1f gives the text column all the width the avatar and emoji leave, which keeps
        // the emoji at the right edge whatever the name's length.
        Column(modifier = Modifier.weight(1f)) {
            TextComponent(TextModel(MNString.fromString(member.fullName), maxLines = 1), MNTheme.typography.bodyBold)
            // A message that is empty or only whitespace adds no second line, so the row holds
            // just the name.
            if (transaction.message.isNotBlank()) {
                TextComponent(
                    TextModel(MNString.fromString(transaction.message), textColor = MNTheme.colors.textSecondary, maxLines = 2),
                    MNTheme.typography.bodySmall,
                )
            }
        }
        // The emoji goes through the same text component as the name, only in a larger heading
        // style.
        TextComponent(TextModel(MNString.fromString(transaction.giftDefinition.emoji)), MNTheme.typography.heading4)
    }
}
