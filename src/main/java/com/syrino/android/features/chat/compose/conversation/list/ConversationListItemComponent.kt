/*
 * Draws one row of the conversation list from the Conversation wrapped in its model. The row holds
 * the avatar, then a weighted column with a one-line title and preview, then an unread count badge
 * when the conversation is unread. The read state sets the title's weight and whether the badge
 * shows, and the mute state sets the title's color. Taps and long presses on the row go to the two
 * listeners, and a preview draws the row for Conversation.empty().
 */
@file:JvmName("ConversationListItemComponentKt")

package com.syrino.android.features.chat.compose.conversation.list

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.data.constants.FontWeights

/**
 * One conversation in the list: its avatar, title and last-message preview, with the unread
 * count on the right. Unread conversations show in bold; muted ones are dimmed. A tap opens it,
 * a long press opens its menu.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ConversationListItemComponent(
    model: ConversationListItemModel,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onConversationClickListener: () -> Unit = {},
    onConversationLongClickListener: () -> Unit = {},
) {
    // The list model only wraps the Conversation, so every value below is read from it.
    val conversation = model.model
    // Muting dims only the title; null passes no color override, and the preview is secondary in
    // both cases.
    val textColor = if (conversation.isMuted) MNTheme.colors.textSecondary else null
    // combinedClickable comes before both paddings, so contentPadding and the vertical padding are
    // part of the tap area.
    Row(
        modifier = modifier
            .combinedClickable(
                onClick = onConversationClickListener,
                onLongClick = onConversationLongClickListener
            )
            .padding(contentPadding)
            .padding(vertical = MNTheme.spaces.spacing100),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150)
    ) {
        // The avatar uses only the conversation's firstAvatarUrl, at the tiny size.
        SingleAvatarComponent(
            SingleAvatarModel(ImageModel.simpleAvatarImageModel(conversation.firstAvatarUrl)),
            BasicAvatarStyle(AvatarSize.TINY),
        )
        // weight(1f) makes the column take the width between the avatar and the badge, so long
        // titles and previews ellipsize on one line instead of pushing the badge out.
        Column(modifier = Modifier.weight(1f)) {
            // Unread titles get a bold override; for read ones null sets no override on
            // labelMedium.
            TextComponent(
                TextModel(
                    MNString.fromString(conversation.title),
                    fontWeightOverride = if (conversation.isUnread) FontWeights.Bold else null,
                    textColor = textColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                ),
                MNTheme.typography.labelMedium
            )
            TextComponent(
                TextModel(
                    conversation.previewText,
                    textColor = MNTheme.colors.textSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                ),
                MNTheme.typography.bodySmall
            )
        }
        // The badge shows only for unread conversations, with unreadCount as plain digits, e.g. 12
        // becomes "12".
        if (conversation.isUnread) {
            // CircleShape rounds by half the smaller side, so a count wider than it is tall gets a
            // pill outline.
            Box(
                modifier = Modifier
                    .background(MNTheme.colors.fillCaution, CircleShape)
                    .padding(horizontal = MNTheme.spaces.spacing100),
                contentAlignment = Alignment.Center
            ) {
                TextComponent(
                    TextModel(MNString.fromString(conversation.unreadCount.toString()), textColor = MNTheme.colors.textOnCaution),
                    MNTheme.typography.labelSmallBold
                )
            }
        }
    }
}

/**
 * Preview of a row for an empty conversation.
 */
@Preview
@Composable
fun PreviewConversationListItemComponent() {
    ConversationListItemComponent(
        ConversationListItemModel(Conversation.empty()),
        Modifier.fillMaxWidth()
    )
}
