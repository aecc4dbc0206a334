/*
 * Shows an attached image, loaded from its URL, inside a clipped rounded frame. The style picks
 * both the frame's size (16:9 across the full width, or a 64dp square) and its corner radius (12dp
 * or 8dp). The image is cropped to fill the whole frame.
 */
package com.syrino.android.ui.compose.components.attachments

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * An attached image, cropped into a rounded frame: 16:9 across the width, or a 64dp square when
 * small.
 */
@Composable
fun ImageAttachmentComponent(
    model: ImageAttachmentModel,
    modifier: Modifier = Modifier,
    style: ImageAttachmentStyle = ImageAttachmentStyle.DEFAULT,
) {
    // The when covers both enum values, so a new style must also add its frame here.
    val frame = when (style) {
        ImageAttachmentStyle.DEFAULT -> Modifier.fillMaxWidth().aspectRatio(16f / 9f)
        // The thumbnail stays 64dp square whatever width the parent offers.
        ImageAttachmentStyle.SMALL -> Modifier.size(64.dp)
    }
    // The clip comes after the frame, so the corners round the framed box; for example DEFAULT in
    // a 320dp-wide parent gives a 320 by 180dp frame with 12dp corners.
    Box(modifier.then(frame).clip(RoundedCornerShape(style.cornerRadius))) {
        // Crop scaling fills the frame and trims the image's overflowing edges.
        ImageComponent(
            ImageModel(
                UrlImage(
                    url = model.url,
                    scale = ImageScale.CROP,
                    ratio = AspectRatio.HD,
                    contentDescription = MNString.EMPTY,
                )
            ),
            Modifier.fillMaxSize(),
            Modifier.fillMaxSize(),
        )
    }
}
