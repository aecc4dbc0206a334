/*
 * Wraps an image source with a flag for drawing a play icon, and gives two factories that build
 * square, fit-scaled avatar models from either a URL or an in-memory bitmap. Both factories leave
 * content descriptions empty and turn the play icon off.
 */
package com.syrino.android.ui.compose.components.image

import android.graphics.Bitmap
import androidx.compose.runtime.Immutable
import com.syrino.android.R
import com.syrino.android.app.models.images.BitmapImage
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.ImageSource
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale

@Immutable
data class ImageModel(
    val image: ImageSource,
    val showPlayIcon: Boolean = false,
) {
    companion object {
        /**
         * Unlike the bitmap overload below, this one attaches a local drawable as a placeholder
         * for the URL image.
         */
        fun simpleAvatarImageModel(imageUrl: String): ImageModel =
            ImageModel(
                image = UrlImage (
                    url = imageUrl,
                    scale = ImageScale.FIT,
                    ratio = AspectRatio.SQUARE,
                    placeholder = ImageResourceId(
                        imageId = R.drawable.sidebar_person,
                        contentDescription = MNString.EMPTY
                    ),
                    contentDescription = MNString.EMPTY,
                ),
                showPlayIcon = false
            )

        /**
         * Takes an already decoded bitmap, so no placeholder is set.
         */
        fun simpleAvatarImageModel(bitmap: Bitmap): ImageModel =
            ImageModel(
                image = BitmapImage (
                    imageBitmap = bitmap,
                    scale = ImageScale.FIT,
                    ratio = AspectRatio.SQUARE,
                    contentDescription = MNString.EMPTY,
                ),
                showPlayIcon = false
            )
    }
}
