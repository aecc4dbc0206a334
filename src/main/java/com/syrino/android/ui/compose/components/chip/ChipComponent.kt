/*
 * Picks a chip's fill and text colour from its style and selection, and lets the model's own tint
 * replace the fill. It then lays the pill out as a row of leading image, title and badge image.
 * The chip's size drives the height, the padding, the image size and the typeface.
 */
package com.syrino.android.ui.compose.components.chip

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Draws a chip: a pill with the optional leading image, the title and the optional badge image.
 * It is clickable when [onClick] is set and the model is enabled.
 */
@Composable
fun ChipComponent(
    model: ChipModel,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    val colors = MNTheme.colors
    // Button style wins over selection: a selected Button chip keeps the button colours, and only
    // a Default chip shows fillSelected.
    val (styleFill, content) = when {
        model.style == ChipStyle.Button -> colors.fillButtonTheme to colors.textOnButtonTheme
        model.isSelected -> colors.fillSelected to colors.textPrimary
        else -> colors.fill to colors.textPrimary
    }
    // The tint replaces only the fill; the text colour still comes from the style chosen above.
    val fill = model.containerTint?.get() ?: styleFill
    // Corners of half the height make a pill: a Medium chip, 28dp high, gets 14dp corners.
    val shape = RoundedCornerShape(percent = 50)
    // A chip that takes no taps looks the same, with no fade and no ripple.
    Row(
        modifier = modifier
            .height(model.size.height)
            .clip(shape)
            .background(fill, shape)
            .let { if (onClick != null && model.isEnabled) it.clickable(onClick = onClick) else it }
            .padding(horizontal = model.size.horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        model.icon?.let {
            ImageComponent(
                model = ImageModel(it),
                modifier = Modifier.size(model.size.iconSize).clip(CircleShape),
            )
        }
        // Small chips use labelSmallBold; Medium and Large share labelMediumBold.
        TextComponent(
            model = TextModel(text = model.title, textColor = content, maxLines = 1),
            style = if (model.size == ChipSize.Small) MNTheme.typography.labelSmallBold else MNTheme.typography.labelMediumBold,
        )
        // The badge image has the leading image's size but is not clipped to a circle.
        model.contentDescriptionResource?.let {
            ImageComponent(model = ImageModel(it), modifier = Modifier.size(model.size.iconSize))
        }
    }
}
