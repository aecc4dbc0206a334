/*
 * Draws an ImageModel by branching on the kind of image it holds. URL images are loaded by Coil's
 * AsyncImage, bitmaps are converted to an ImageBitmap, and drawables are read with
 * painterResource. The caller's modifier sizes the outer Box, which centres its children, while
 * imageModifier goes to the image itself. An optional play mark is drawn over the image.
 */
package com.syrino.android.ui.compose.components.image

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.syrino.android.app.models.images.BitmapImage
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.theme.StaticColors
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.extensions.get

/**
 * Draws the model's image (a URL loaded with its placeholder shown meanwhile, a bitmap, or a
 * drawable) inside [modifier]'s box; [imageModifier] applies to the image itself. A play mark is
 * drawn over it when the model asks for one.
 */
@Composable
fun ImageComponent(
    model: ImageModel,
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // FIT maps to ContentScale.Fit for URL and bitmap images, and every other ImageScale value
        // maps to Crop. Drawables take their content scale straight from the model's crop value.
        // Only URL and drawable images pass a colour filter; bitmaps are drawn untinted.
        when (val image = model.image) {
            is UrlImage -> {
                // Drawable placeholders show while loading; the error image (else the placeholder)
                // shows when loading fails.
                val placeholder = (image.placeholder as? ImageResourceId)?.let { painterResource(it.imageId) }
                // Only drawable placeholders and error images are used; any other kind counts as
                // none. If the error image isn't a drawable, a failed load shows the placeholder.
                // If neither is a drawable, AsyncImage gets null for both and shows nothing.
                val error = (image.error as? ImageResourceId)?.let { painterResource(it.imageId) } ?: placeholder
                // The URL string is the request model, so Coil does the fetching and caching; the
                // image gets imageModifier, not the Box's modifier.
                AsyncImage(
                    model = image.url,
                    contentDescription = image.contentDescription.get().ifEmpty { null },
                    modifier = imageModifier,
                    placeholder = placeholder,
                    error = error,
                    contentScale = if (image.scale == ImageScale.FIT) ContentScale.Fit else ContentScale.Crop,
                    colorFilter = image.tint,
                )
            }
            is BitmapImage -> Image(
                bitmap = image.imageBitmap.asImageBitmap(),
                contentDescription = image.contentDescription.get().ifEmpty { null },
                modifier = imageModifier,
                contentScale = if (image.scale == ImageScale.FIT) ContentScale.Fit else ContentScale.Crop,
            )
            is ImageResourceId -> Image(
                painter = painterResource(image.imageId),
                contentDescription = image.contentDescription.get().ifEmpty { null },
                modifier = imageModifier,
                contentScale = image.crop,
                colorFilter = image.tint,
            )
        }
        // Drawn after the image in the same centred Box, the play mark sits over the middle of the
        // picture. It is a fixed 32 dp and white, with no description of its own.
        if (model.showPlayIcon) {
            Icon(
                imageVector = Icons.Filled.PlayArrow,
                contentDescription = null,
                tint = StaticColors.white,
                modifier = Modifier.size(32.dp),
            )
        }
    }
}
