/*
 * Draws one chat message in Compose. The overload that takes a model and callbacks packs them into
 * a ChatMessageScopeImpl and pads the modifier. The scope overload then paints the row background,
 * puts the separator line above or below, and calls ChatMessageContent between them.
 * ChatMessageContent lays out the avatar and header line, picks a body composable from the message
 * type, and adds the reactions bar. Every message drawn through these functions hands the same
 * file-level interactionSource to ChatMessageContent.
 */
@file:JvmName("ChatMessageComponentKt")

package com.syrino.android.features.chat.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.compose.enums.ChatLineSeparatorPosition
import com.syrino.android.features.chat.compose.models.ChatLineSeparatorModel
import com.syrino.android.features.chat.compose.models.ChatMessageModel
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.features.reactions.components.ReactionsBarComponent

/** The interaction source message rows share when the caller gives none. */
@JvmField
val defaultInteractionSource: MutableInteractionSource = MutableInteractionSource()

/** The interaction source of the message content (its press feedback). */
@JvmField
val interactionSource: MutableInteractionSource = MutableInteractionSource()

/**
 * Draws one chat message: the author header, the content for its type, the reactions bar and the
 * separator line where [model] places it. A long press anywhere runs [onLongClick].
 */
@Composable
fun ChatMessageComponent(
    model: ChatMessageModel,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onLongClick: () -> Unit = {},
    onHeaderClick: (() -> Unit)? = null,
    onSeparatorClick: () -> Unit = {},
) {
    // The padding is applied before the background that the scope overload adds, so a highlight
    // fills only the area inside contentPadding.
    ChatMessageComponent(
        ChatMessageScopeImpl(model, onLongClick, onHeaderClick, onSeparatorClick),
        modifier.padding(contentPadding)
    )
}

/**
 * Draws the message of [scope], highlighted when it is the message jumped to.
 */
@Composable
fun ChatMessageComponent(
    scope: ChatMessageScope,
    modifier: Modifier = Modifier,
) {
    // fillSecondary marks the highlighted message; every other row gets the theme background.
    val background = if (scope.model.highlighted) MNTheme.colors.fillSecondary else MNTheme.colors.background
    Column(modifier = modifier.background(background)) {
        // Only TOP puts the separator above the content; a null separator draws nothing in any
        // position.
        if (scope.model.separatorPosition == ChatLineSeparatorPosition.TOP) {
            scope.model.separator?.let { ChatLineSeparator(it, scope.onSeparatorClick) }
        }
        // A missing header handler becomes a no-op, since ChatMessageContent takes a non-null
        // click lambda.
        ChatMessageContent(
            scope,
            scope.onLongClick,
            scope.onHeaderClick ?: {},
            interactionSource
        )
        // Both bottom positions draw below the content; they differ only in the start inset.
        if (scope.model.separatorPosition != ChatLineSeparatorPosition.TOP) {
            scope.model.separator?.let {
                // BOTTOM_INSIDE gives a 40dp start inset and BOTTOM_OUTSIDE none, so an outside
                // line spans the full width of the column.
                val padding = if (scope.model.separatorPosition == ChatLineSeparatorPosition.BOTTOM_INSIDE) 40.dp else 0.dp
                ChatLineSeparator(it, scope.onSeparatorClick, Modifier.padding(start = padding))
            }
        }
    }
}

/**
 * The header and body of a message, as an extension of its scope.
 */
@Composable
fun ChatMessageScope.ChatMessageScopeContent() {
    // interactionSource resolves to the file-level one, since the scope declares no such member.
    // This draws the same content as the scope overload, without its background and separators.
    ChatMessageContent(this, onLongClick, onHeaderClick ?: {}, interactionSource)
}

/**
 * Same as [ChatMessageScopeContent], for the component's own scope.
 */
@Composable
fun ChatMessageScopeImpl.ChatMessageImplContent() {
    // This is the same content as for any ChatMessageScope; the receiver type only lets it be
    // called on the concrete scope.
    ChatMessageContent(this, onLongClick, onHeaderClick ?: {}, interactionSource)
}

/**
 * The avatar and name line (a tap runs [onProfileImageClick]), then the content of the message's
 * type and its reactions.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatMessageContent(
    message: ChatMessageScope,
    onMessageLongClick: () -> Unit,
    onProfileImageClick: () -> Unit,
    interactionSource: MutableInteractionSource,
) {
    val header = message.model.header
    // indication = null turns off the press ripple and onClick is a no-op, so the row itself only
    // answers a long press.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {},
                onLongClick = onMessageLongClick
            ),
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150)
    ) {
        // The avatar and the name share onProfileImageClick, which is a no-op when the scope had
        // no header handler.
        SingleAvatarComponent(
            header.avatarModel,
            BasicAvatarStyle(AvatarSize.TINY),
            onClick = onProfileImageClick
        )
        // weight(1f) gives the text column all the width left after the avatar and spacing.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The badge is appended after a space only when it is not empty: username user1
                // with badge "" shows user1, and with badge B shows user1 B. weight with fill =
                // false lets the name shrink and ellipsize to leave room for the date, without
                // stretching it.
                TextComponent(
                    TextModel(
                        MNString.fromString(header.username + header.gamificationBadge.let { if (it.isEmpty()) it else " $it" }),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    ),
                    MNTheme.typography.labelMediumBold,
                    Modifier
                        .weight(1f, fill = false)
                        .clickable(onClick = onProfileImageClick)
                )
                // With hideDateTime the date and the spacer before it are both left out, so the
                // name ends the line.
                if (!header.hideDateTime) {
                    Spacer(Modifier.width(MNTheme.spaces.spacing100))
                    TextComponent(
                        TextModel(MNString.fromString(header.creationDate), textColor = MNTheme.colors.textSecondary, maxLines = 1),
                        MNTheme.typography.labelSmall
                    )
                }
            }
            // Each message type gets its own body. A text message gets a no-op delete action. File
            // and embedded-link bodies are drawn in link color with no click handler here.
            // Embedded-link and unknown messages show their attachment's toString(), and an image
            // is drawn as a fixed 200dp square with FILL scaling below a spacing100 gap.
            when (val type = message.model.messageType) {
                is ChatMessageTypeModel.TextMessage -> TextMessageContent(type, onMessageLongClick, {}, interactionSource)
                is ChatMessageTypeModel.EmojiMessage -> emojiMessage(type, onMessageLongClick)
                is ChatMessageTypeModel.FileMessage -> TextComponent(
                    TextModel(MNString.fromString(type.fileName), textColor = MNTheme.colors.textLink),
                    MNTheme.typography.body
                )
                is ChatMessageTypeModel.ImageMessage -> ImageComponent(
                    ImageModel(UrlImage(type.imageUrl, ImageScale.FILL)),
                    Modifier
                        .padding(top = MNTheme.spaces.spacing100)
                        .size(200.dp)
                )
                is ChatMessageTypeModel.EmbeddedLinkMessage -> TextComponent(
                    TextModel(MNString.fromString(type.attachment.toString()), textColor = MNTheme.colors.textLink),
                    MNTheme.typography.body
                )
                is ChatMessageTypeModel.UnknownMessage -> TextComponent(
                    TextModel(MNString.fromString(type.attachment.toString()), textColor = MNTheme.colors.textSecondary),
                    MNTheme.typography.bodySmall
                )
            }
            // The reactions bar and the gap above it appear only when the model carries a
            // reactions model.
            message.model.reactionsModel?.let {
                Spacer(Modifier.height(MNTheme.spaces.spacing100))
                ReactionsBarComponent(it)
            }
        }
    }
}

/**
 * A text message, drawn as HTML with its links clickable. [onLongClick] and [onDeleteMessage] are
 * what a long press and a removal do.
 */
@Composable
fun TextMessageContent(
    model: ChatMessageTypeModel.TextMessage,
    onLongClick: () -> Unit,
    onDeleteMessage: () -> Unit,
    interactionSource: MutableInteractionSource,
) {
    // The text is passed with isHtmlText set; link taps go to the model's onLinkClicked and a long
    // press goes to onLongClick.
    TextComponent(
        TextModel(MNString.fromString(model.htmlText), isHtmlText = true),
        MNTheme.typography.body,
        onLinkClick = model.onLinkClicked,
        onLongClick = onLongClick
    )
}

/**
 * An emoji-only message, drawn large.
 */
@Composable
fun emojiMessage(
    message: ChatMessageTypeModel.EmojiMessage,
    onLongClick: () -> Unit,
) {
    // The display typography sets emoji-only messages apart from the body-sized text of the other
    // types, while a long press works as on any message.
    TextComponent(
        TextModel(MNString.fromString(message.emoji)),
        MNTheme.typography.display,
        onLongClick = onLongClick
    )
}

/**
 * A thin line with the separator's title; tapping it runs [onClick].
 */
@Composable
private fun ChatLineSeparator(
    model: ChatLineSeparatorModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes before the vertical padding, so the whole strip, not just the title, runs
    // onClick.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = MNTheme.spaces.spacing100),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An empty title leaves only the line: the text and its trailing spacer are both skipped.
        if (model.title.isNotEmpty()) {
            TextComponent(
                TextModel(model.title, textColor = MNTheme.colors.textLink, maxLines = 1),
                MNTheme.typography.labelSmallBold
            )
            Spacer(Modifier.width(MNTheme.spaces.spacing100))
        }
        // weight(1f) lets the line fill whatever width the title leaves.
        Divider(color = MNTheme.colors.border, modifier = Modifier.weight(1f))
    }
}
