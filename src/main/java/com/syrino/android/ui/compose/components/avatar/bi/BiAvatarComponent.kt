package com.syrino.android.ui.compose.components.avatar.bi

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.LayoutDirection
import com.syrino.android.ui.compose.components.avatar.AvatarStyle
import com.syrino.android.ui.compose.components.image.ImageComponent

/**
 * Two round avatars in the square of the style's size: the back one at the top start with a gap
 * cut where the front one, at the bottom end, overlaps it.
 */
@Composable
fun BiAvatarComponent(
    model: BiAvatarModel,
    style: AvatarStyle,
    modifier: Modifier = Modifier,
) {
    // Each avatar is 60% of the square; the gap is the style's border.
    val sizes = BiAvatarSize(
        totalSize = style.size.diameter,
        avatarSize = style.size.diameter * 0.6f,
        spacing = style.size.borderSize,
    )
    Box(modifier.size(sizes.totalSize)) {
        ImageComponent(
            model = model.firstImage,
            modifier = Modifier
                .align(Alignment.TopStart)
                .size(sizes.avatarSize)
                .graphicsLayer { alpha = 0.99f }
                .drawWithContent {
                    drawContent()
                    // The circle of the front avatar plus its gap, in this avatar's coordinates.
                    val cut = (sizes.spacing * 2 + sizes.avatarSize).toPx()
                    val start = (sizes.totalSize - sizes.avatarSize - sizes.spacing).toPx()
                    val left = if (layoutDirection == LayoutDirection.Rtl) {
                        size.width - start - cut
                    } else {
                        start
                    }
                    val bounds = Rect(Offset(left, start), Offset(left + cut, start + cut))
                    drawPath(Path().apply { addOval(bounds) }, Color.Black, blendMode = BlendMode.Clear)
                }
                .clip(CircleShape),
        )
        ImageComponent(
            model = model.secondImage,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .size(sizes.avatarSize)
                .clip(CircleShape),
        )
    }
}
