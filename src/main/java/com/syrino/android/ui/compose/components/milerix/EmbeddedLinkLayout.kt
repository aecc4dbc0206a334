package com.syrino.android.ui.compose.components.milerix

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.EmbeddedLinkSizes
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * Where the parts of an embedded link card go: the card's style, so that a part can fit its size.
 */
@Stable
interface EmbeddedLinkScope {
    val style: EmbeddedLinkStyle
}

private class EmbeddedLinkScopeImpl(override val style: EmbeddedLinkStyle) : EmbeddedLinkScope

/** Thumbnail side of a small card, and height of a medium card's thumbnail. */
private val SmallThumbnailSize = 56.dp
private val MediumThumbnailHeight = 120.dp

/**
 * An embedded link card: a rounded, outlined surface with the thumbnail and the text parts. A
 * small card puts the thumbnail at the start of a row; medium and large cards put it across the
 * top.
 */
@Composable
fun EmbeddedLinkLayout(
    style: EmbeddedLinkStyle,
    modifier: Modifier = Modifier,
    thumbnail: (@Composable EmbeddedLinkScope.() -> Unit)? = null,
    content: @Composable EmbeddedLinkScope.() -> Unit,
) {
    val scope = EmbeddedLinkScopeImpl(style)
    val shape = RoundedCornerShape(MNTheme.radii.large)
    val card = modifier
        .fillMaxWidth()
        .clip(shape)
        .background(MNTheme.colors.surface, shape)
        .border(1.dp, MNTheme.colors.border, shape)
    val text: @Composable ColumnScope.() -> Unit = { scope.content() }
    if (style.sizes == EmbeddedLinkSizes.SMALL) {
        Row(
            modifier = card.padding(MNTheme.spaces.spacing100),
            horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            thumbnail?.invoke(scope)
            Column(verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing025), content = text)
        }
    } else {
        Column(modifier = card) {
            thumbnail?.invoke(scope)
            Column(
                modifier = Modifier.padding(MNTheme.spaces.spacing150),
                verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
                content = text,
            )
        }
    }
}

/**
 * The card's picture: a square at the start of a small card; across the top of a medium card
 * (fixed height) or of a large card (16:9). [isAvatar] draws it as a circle instead.
 */
@Composable
fun Thumbnail(
    scope: EmbeddedLinkScope,
    thumbnailUrl: String,
    isAvatar: Boolean = false,
) {
    val image = ImageModel(
        UrlImage(
            url = thumbnailUrl,
            scale = ImageScale.CROP,
            ratio = AspectRatio.HD,
            contentDescription = MNString.EMPTY,
        )
    )
    val modifier = when {
        isAvatar -> Modifier.size(SmallThumbnailSize).clip(CircleShape)
        scope.style.sizes == EmbeddedLinkSizes.SMALL ->
            Modifier.size(SmallThumbnailSize).clip(RoundedCornerShape(MNTheme.radii.medium))
        scope.style.sizes == EmbeddedLinkSizes.MEDIUM -> Modifier.fillMaxWidth().height(MediumThumbnailHeight)
        else -> Modifier.fillMaxWidth().aspectRatio(16f / 9f)
    }
    ImageComponent(image, modifier, Modifier.fillMaxWidth())
}

/** The card's title, bold, cut after [maxLines] lines (one line on a small card by default). */
@Composable
fun Title(
    scope: EmbeddedLinkScope,
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = if (scope.style.sizes == EmbeddedLinkSizes.SMALL) 1 else 2,
) {
    Text(
        text = text,
        modifier = modifier,
        style = MNTheme.typography.labelLargeBold.style,
        color = MNTheme.colors.textPrimary,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}

/** A line of secondary text under the title. */
@Composable
fun Subtitle(
    scope: EmbeddedLinkScope,
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        style = MNTheme.typography.labelMedium.style,
        color = MNTheme.colors.textSecondary,
        maxLines = if (scope.style.sizes == EmbeddedLinkSizes.SMALL) 1 else 2,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * The card's call to action, drawn as a pill in the theme's button colour; a tap on it is a tap on
 * the card.
 */
@Composable
fun Button(
    scope: EmbeddedLinkScope,
    text: String,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(percent = 50)
    Text(
        text = text,
        modifier = modifier
            .padding(top = MNTheme.spaces.spacing050)
            .clip(shape)
            .background(MNTheme.colors.fillButtonTheme, shape)
            .padding(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing075),
        style = MNTheme.typography.labelMediumBold.style,
        color = MNTheme.colors.textOnButtonTheme,
        maxLines = 1,
    )
}
