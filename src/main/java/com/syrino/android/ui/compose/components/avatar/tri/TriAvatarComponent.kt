package com.syrino.android.ui.compose.components.avatar.tri

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.avatar.AvatarStyle
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.image.ImageComponent

/**
 * Three round avatars, each half the style's size, in the square of that size: one at the top
 * centre, two at the bottom corners, each ringed in the surface colour.
 */
@Composable
fun TriAvatarComponent(
    model: TriAvatarModel,
    style: AvatarStyle,
    modifier: Modifier = Modifier,
) {
    val total = style.size.diameter
    val each = total / 2
    val ring = style.size.borderSize
    val ringColor = MNTheme.colors.surface
    @Composable
    fun Avatar(image: ImageModel) {
        ImageComponent(
            model = image,
            modifier = Modifier
                .size(each)
                .clip(CircleShape)
                .border(ring, ringColor, CircleShape),
        )
    }
    Box(modifier.size(total)) {
        Box(Modifier.align(Alignment.TopCenter)) { Avatar(model.firstImage) }
        Box(Modifier.align(Alignment.BottomStart)) { Avatar(model.secondImage) }
        Box(Modifier.align(Alignment.BottomEnd)) { Avatar(model.thirdImage) }
    }
}
