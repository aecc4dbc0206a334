/*
 * Shows a sideways-scrolling bar of badges built from a BadgeBarModel and a BadgeBarStyle.
 * BadgeBarComponent puts one BadgeBarItem in a LazyRow for each model item, then adds a
 * BadgeBarSeeMoreItem if the model asks for one. Both kinds of entry take the same
 * BadgeAvatarStyle, so the see-more circle has the same diameter as the badge images. Taps go
 * straight up to the caller's callbacks, and the bar keeps no state of its own.
 */
package com.syrino.android.ui.compose.components.badgebar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * A row of badges, each its image over its name, followed by a see-more entry when the model has
 * one. A tap on a badge hands it to [onBadgeClick]; a tap on see-more runs [onSeeMoreClick].
 */
@Composable
fun BadgeBarComponent(
    model: BadgeBarModel,
    modifier: Modifier = Modifier,
    style: BadgeBarStyle,
    onBadgeClick: (BadgeBarItemModel) -> Unit,
    onSeeMoreClick: () -> Unit,
) {
    // spacedBy puts the gap only between entries, not before the first or after the last.
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(style.itemSpacing),
    ) {
        items(model.items) { item ->
            BadgeBarItem(item, style.avatarStyle, onBadgeClick)
        }
        // The see-more entry is added after all the badges, so it comes last; with an empty items
        // list it is the only entry.
        if (model.showSeeMore) {
            item {
                BadgeBarSeeMoreItem(style.avatarStyle, onSeeMoreClick)
            }
        }
    }
}

/** One badge: its image in the avatar style, its name under it, clickable. */
@Composable
fun BadgeBarItem(
    item: BadgeBarItemModel,
    style: BadgeAvatarStyle,
    onBadgeClick: (BadgeBarItemModel) -> Unit,
) {
    // Example: a 40.dp diameter gives a 60.dp column, so a title wraps inside 60.dp and is cut off
    // with an ellipsis after two lines.
    val diameter = style.size.diameter
    Column(
        modifier = Modifier
            .width(diameter * 1.5f)
            .clickable { onBadgeClick(item) },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
    ) {
        val shape = when (style.shape) {
            SingleAvatarShape.CIRCLE -> CircleShape
            // The corner radius comes from the single-avatar size nested in the badge size, not
            // from the badge style itself.
            SingleAvatarShape.SQUARE -> RoundedCornerShape(style.size.singleAvatarSize.squareCornerRadius)
        }
        // The image is narrower than the column, and the column's horizontal alignment centres it.
        ImageComponent(item.image, Modifier.size(diameter).clip(shape))
        TextComponent(
            model = TextModel(text = item.title, maxLines = 2, overflow = TextOverflow.Ellipsis),
            style = MNTheme.typography.labelSmall.copyWithAlignment(TextAlign.Center),
        )
    }
}

/** The see-more entry: a round button of the badges' size with a more mark, clickable. */
@Composable
fun BadgeBarSeeMoreItem(
    style: BadgeAvatarStyle,
    onSeeMoreClick: () -> Unit,
) {
    // clip comes before clickable, so the tap ripple stays inside the circle.
    Box(
        modifier = Modifier
            .size(style.size.diameter)
            .clip(CircleShape)
            .background(MNTheme.colors.fillSecondary, CircleShape)
            .clickable(onClick = onSeeMoreClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(painterResource(R.drawable.ic_chevron_right), contentDescription = stringResource(R.string.see_more), tint = MNTheme.colors.icon)
    }
}
