package com.syrino.android.ui.compose.components.avatar.single

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.avatar.AvatarStyle

/**
 * Drawn over an avatar's content (in an offscreen layer): keeps only the avatar's shape, strokes
 * the optional border, and punches a transparent gap around the indicator so that it stands
 * apart from the image.
 */
internal fun ContentDrawScope.drawAvatarPunchableBorder(
    baseCircleSize: Dp,
    individualCircleSize: Dp,
    borderColor: Color?,
    indicatorType: SingleAvatarIndicator,
    style: AvatarStyle,
) {
    val avatarSize = style.size.singleAvatarSize
    val base = baseCircleSize.toPx()
    val individual = individualCircleSize.toPx()
    // The avatar's own shape is centred in the base square.
    val inset = (base - individual) / 2f
    val bounds = Rect(Offset(inset, inset), Offset(inset + individual, inset + individual))
    val shape = Path().apply {
        when (style.shape) {
            SingleAvatarShape.CIRCLE -> addOval(bounds)
            SingleAvatarShape.SQUARE -> {
                val corner = avatarSize.squareCornerRadius.toPx()
                addRoundRect(RoundRect(bounds, CornerRadius(corner, corner)))
            }
        }
    }
    // Keeps what was drawn inside the shape only.
    drawPath(shape, Color.Black, blendMode = BlendMode.DstIn)

    if (borderColor != null) {
        drawPath(shape, borderColor, style = Stroke(width = 2.dp.toPx()))
    }

    val indicatorRadius = avatarSize.indicatorDiameter.toPx() / 2f
    val cutoutRadius = avatarSize.indicatorOutlineThickness.toPx() + indicatorRadius
    val isLtr = layoutDirection == LayoutDirection.Ltr
    val centre = when (indicatorType) {
        SingleAvatarIndicator.None -> return
        // Centred on the leading edge, half way down.
        SingleAvatarIndicator.Activity -> Offset(if (isLtr) 0f else size.width, size.height / 2f)
        // Radius plus offset in from the bottom-end corner.
        SingleAvatarIndicator.Online, SingleAvatarIndicator.Blocked, SingleAvatarIndicator.ChatOff -> {
            val indicatorOffset = avatarSize.indicatorOffset.toPx()
            Offset(
                if (isLtr) size.width - (indicatorRadius + indicatorOffset) else indicatorRadius + indicatorOffset,
                size.height - (indicatorRadius + indicatorOffset),
            )
        }
    }
    // BlendMode.Clear erases what is already drawn, so the colour has no effect.
    drawCircle(Color.Black, radius = cutoutRadius, center = centre, blendMode = BlendMode.Clear)
}

/**
 * Drawn over a sub-avatar's content: keeps it inside a circle a little smaller than its box, so
 * that a ring of the avatar below shows through around it.
 */
internal fun ContentDrawScope.drawPunchableRipple(singleAvatarSize: SingleAvatarSize) {
    val radius = size.minDimension / 2f - singleAvatarSize.indicatorOutlineThickness.toPx()
    val circle = Path().apply { addOval(Rect(center, radius)) }
    drawPath(circle, Color.Black, blendMode = BlendMode.DstIn)
}
