/*
 * Draws one round avatar image at the style's single-avatar diameter, with a border pass painted
 * over it and, on top, either a smaller second image or a status icon. A non-null sub-avatar
 * always takes the place of the indicator icon; otherwise the indicator type picks one of four
 * icons or none. The main image and the sub-avatar share the click handler, and each paints its
 * extra pass after its own content inside a separate layer.
 */
package com.syrino.android.ui.compose.components.avatar.single

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.avatar.AvatarStyle
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.image.ImageComponent

@Composable
fun SingleAvatarComponent(
    model: SingleAvatarModel,
    style: AvatarStyle,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    val singleAvatarSize = style.size.singleAvatarSize
    // The colour lambda is composable, so it is resolved here during composition and captured by
    // the draw block below; it stays null when the model sets no border colour.
    val borderColor = model.circleBorderColor?.invoke()

    // Alpha just under one makes Compose draw this chain into an offscreen layer, so the border
    // pass painted after drawContent blends only with the avatar's own pixels, not with what lies
    // behind; clickable is added only when a handler exists.
    val avatarModifier = Modifier
        .graphicsLayer{ alpha = 0.99f }
        .drawWithContent {
            drawContent()
            drawAvatarPunchableBorder(
                baseCircleSize = singleAvatarSize.diameter,
                individualCircleSize = singleAvatarSize.individualCircleSize,
                borderColor = borderColor,
                indicatorType = model.indicatorType,
                style = style
            )
        }
        .size(singleAvatarSize.diameter)
        .let { base ->
            if (onClick != null) base.clickable(onClick = onClick) else base
        }

    // The sub-avatar is twice the indicator's diameter, so a 12.dp indicator gives a 24.dp
    // sub-avatar.
    val indicatorSize = singleAvatarSize.indicatorDiameter * 2
    // Built the same way as the avatar modifier, but its layer paints the ripple pass, sized from
    // the whole singleAvatarSize rather than from indicatorSize.
    val indicatorModifier = Modifier
        .graphicsLayer { alpha = 0.99f }
        .drawWithContent {
            drawContent()
            drawPunchableRipple(singleAvatarSize)
        }
        .size(indicatorSize)
        .let { base ->
            if (onClick != null) base.clickable(onClick = onClick) else base
        }

    // Only the activity indicator sticks out to the left of the avatar, so room is made for half of it
    val indicatorPadding = when (model.indicatorType) {
        is SingleAvatarIndicator.Activity -> singleAvatarSize.indicatorDiameter / 2f
        // Naming every other case instead of using else keeps this when exhaustive, so a new
        // indicator kind must be given a padding here.
        SingleAvatarIndicator.Online, SingleAvatarIndicator.Blocked,
        SingleAvatarIndicator.ChatOff, SingleAvatarIndicator.None -> 0.dp
    }

    // The start padding shifts the avatar right, and the Activity icon aligned at CenterStart is
    // moved back into it by the same amount. With a 12.dp indicator, the padding is 6.dp and the
    // icon spans 6.dp on each side of the avatar's left edge.
    Box(
        modifier = modifier
            .padding(start = indicatorPadding)
            .semantics { }
    ) {
        ImageComponent(
            model = model.imageModel,
            modifier = avatarModifier
        )

        // A sub-avatar replaces the indicator icon, yet an Activity indicator still adds the start
        // padding computed above.
        when {
            // Blocked, Online and ChatOff share the bottom-end corner and are pulled up and toward
            // the start by indicatorOffset on both axes; None draws nothing.
            model.subAvatarModel == null -> when (model.indicatorType) {
                is SingleAvatarIndicator.Activity -> IconComponent(
                    model = IconModel(
                        R.drawable.ic_indicator_activity,
                        MNTheme.colors.theme.buttonColor,
                        MNString.EMPTY,
                        null
                    ),
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(singleAvatarSize.indicatorDiameter)
                        .offset(x = -indicatorPadding)
                )
                is SingleAvatarIndicator.Blocked -> IconComponent(
                    model = IconModel(
                        R.drawable.ic_indicator_blocked,
                        MNTheme.colors.iconWarning,
                        MNString.EMPTY,
                        null
                    ),
                    modifier = Modifier
                        .size(singleAvatarSize.indicatorDiameter)
                        .align(Alignment.BottomEnd)
                        .offset(
                            x = -singleAvatarSize.indicatorOffset,
                            y = -singleAvatarSize.indicatorOffset
                        )
                )
                is SingleAvatarIndicator.Online -> IconComponent(
                    model = IconModel(
                        R.drawable.ic_indicator_online,
                        MNTheme.colors.iconSuccess,
                        MNString.EMPTY,
                        null
                    ),
                    modifier = Modifier
                        .size(singleAvatarSize.indicatorDiameter)
                        .align(Alignment.BottomEnd)
                        .offset(
                            x = -singleAvatarSize.indicatorOffset,
                            y = -singleAvatarSize.indicatorOffset
                        )
                )
                is SingleAvatarIndicator.ChatOff -> IconComponent(
                    model = IconModel(
                        R.drawable.ic_indicator_chat_off,
                        MNTheme.colors.icon,
                        MNString.EMPTY,
                        null
                    ),
                    modifier = Modifier
                        .size(singleAvatarSize.indicatorDiameter)
                        .align(Alignment.BottomEnd)
                        .offset(
                            x = -singleAvatarSize.indicatorOffset,
                            y = -singleAvatarSize.indicatorOffset
                        )
                )
                is SingleAvatarIndicator.None -> Unit
            }

            else -> Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .semantics { }
            ) {
                // Placed in the bottom-end corner, drawn over the main image, using the same click
                // handler.
                ImageComponent(
                    model = model.subAvatarModel,
                    modifier = indicatorModifier
                )
            }
        }
    }
}
