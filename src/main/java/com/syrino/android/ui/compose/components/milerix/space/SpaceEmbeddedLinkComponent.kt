package com.syrino.android.ui.compose.components.milerix.space

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.EmbeddedLinkSizes
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.milerix.Button
import com.syrino.android.ui.compose.components.milerix.EmbeddedLinkLayout
import com.syrino.android.ui.compose.components.milerix.EmbeddedLinkStyle
import com.syrino.android.ui.compose.components.milerix.Subtitle
import com.syrino.android.ui.compose.components.milerix.Thumbnail
import com.syrino.android.ui.compose.components.milerix.Title

/**
 * The card of a space link: the cover, the space's avatar and name; medium and large cards add the
 * line about it and, when there is one, the join button.
 */
@Composable
fun SpaceEmbeddedLinkComponent(
    model: SpaceEmbeddedLinkModel,
    style: EmbeddedLinkStyle,
    modifier: Modifier = Modifier,
) {
    EmbeddedLinkLayout(
        style = style,
        modifier = modifier,
        thumbnail = { Thumbnail(this, model.thumbnailUrl) },
    ) {
        SpaceEmbeddedLinkAvatar(model.avatarUrl)
        Title(this, model.title)
        if (style.sizes != EmbeddedLinkSizes.SMALL) {
            Subtitle(this, model.subtitle)
            model.actionText?.let { Button(this, it) }
        }
    }
}

/** The space's avatar: a small rounded square. */
@Composable
fun SpaceEmbeddedLinkAvatar(avatarUrl: String) {
    ImageComponent(
        ImageModel.simpleAvatarImageModel(avatarUrl),
        Modifier.size(32.dp).clip(RoundedCornerShape(MNTheme.radii.medium)),
    )
}
