package com.syrino.android.ui.compose.components.avatar.stack

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import avatar.stack.lambdas.AvatarClipContentLambda

/**
 * Sizes one avatar of a stack (its diameter plus the ring on each side) and draws it clipped to a
 * circle, with a ring of [borderColor] behind it, or with a notch where the next avatar overlaps
 * it when it is stacked and not the first.
 */
fun Modifier.getShape(
    style: AvatarStackStyle,
    isFirst: Boolean,
    isStacked: Boolean,
    borderColor: Color?,
): Modifier = this
    .size(style.size.diameter + style.size.borderSize * 2)
    // Offscreen, so that the notch clears only this avatar's pixels.
    .graphicsLayer { alpha = 0.99f }
    .drawWithContent(AvatarClipContentLambda(style, isFirst, isStacked, borderColor))
    .padding(style.size.borderSize)
