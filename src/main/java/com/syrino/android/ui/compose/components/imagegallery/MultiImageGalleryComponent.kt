package com.syrino.android.ui.compose.components.imagegallery

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * A horizontally scrolling multi-image gallery component.
 *
 * Each image is sized from its aspect ratio at the style's image height.
 * Tapping an image invokes [onItemClick].
 * In edit mode, shows X buttons to remove images.
 *
 * Renders nothing when there are no images and edit mode is off.
 *
 * @param model The model containing image data
 * @param modifier Modifier for the component
 * @param style Style configuration for the gallery
 * @param onItemClick Optional callback when an image is clicked
 * @param onMoreClick Optional callback when more indicator is clicked
 * @param showRemove Whether to show X buttons for removing images (edit mode)
 * @param onRemove Optional callback when remove button is clicked
 */
@Composable
fun MultiImageGalleryComponent(
    model: MultiImageGalleryModel,
    modifier: Modifier = Modifier,
    style: MultiImageGalleryStyle = MultiImageGalleryStyle.DEFAULT,
    onItemClick: (MultiImageGalleryItemModel) -> Unit = {},
    onMoreClick: () -> Unit = {},
    showRemove: Boolean = false,
    onRemove: (MultiImageGalleryItemModel) -> Unit = {}
) {
    // In edit mode the row is laid out even with an empty list, so its padding still takes space.
    val shouldShowGallery = model.images.isNotEmpty() || showRemove

    if (shouldShowGallery) {
        LazyRow(
            modifier = modifier.padding(horizontal = style.horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(style.imageSpacing(), Alignment.Start)
        ) {
            // Keys combine index and URL, so the same URL appearing twice still gives unique keys.
            // Removing an item changes the keys of every item after it.
            itemsIndexed(
                items = model.visibleImages,
                key = { index, item -> "${index}_${item.imageUrl}" }
            ) { _, item ->
                GalleryImageItem(
                    model = item,
                    style = style,
                    showRemove = showRemove,
                    onClick = { onItemClick(item) },
                    onRemove = { onRemove(item) }
                )
            }
            // The indicator takes the last visible slot, over the image there, and counts that
            // image with the ones left out.
            if (model.hasMoreImages && model.showMoreIndicator) {
                item {
                    MoreImagesIndicator(model.remainingImageCount + 1, model.images[model.maxVisibleImages - 1], style, onMoreClick)
                }
            }
        }
    }
}

@Composable
internal fun GalleryImageItem(
    model: MultiImageGalleryItemModel,
    style: MultiImageGalleryStyle,
    showRemove: Boolean = false,
    onClick: () -> Unit,
    onRemove: () -> Unit = {}
) {
    // Width follows the aspect ratio at a fixed height. For example, a 100dp height and a 1.5
    // ratio give a 150dp width. A ratio of zero gives zero width.
    val imageWidth = (style.imageHeight.value * model.aspectRatio).dp
    // A blank filename falls back to the generic image description, so the image always has some
    // description.
    val contentDesc = model.filename.ifBlank {
        MNString.fromStringRes(R.string.web_image_gallery_image_description).get()
    }

    // Box draws its children in order, so the overlay and the remove button sit on top of the
    // image.
    Box {
        AsyncImage(
            model = model.imageUrl,
            contentDescription = contentDesc,
            modifier = Modifier
                .size(imageWidth, style.imageHeight)
                .clip(RoundedCornerShape(style.cornerRadius()))
                .clickable { onClick() },
            contentScale = ContentScale.Crop
        )

        // Show loading overlay when uploading
        if (showRemove && model.isLoading) {
            // The overlay uses the image's exact size so it covers the image.
            Box(
                modifier = Modifier
                    .size(imageWidth, style.imageHeight)
                    .clip(RoundedCornerShape(style.cornerRadius()))
                    .background(MNTheme.colors.backdrop),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = Color.White
                )
            }
        }

        // Show remove button in edit mode once the image has finished loading
        if (showRemove && !model.isLoading) {
            // The remove button replaces the spinner only once loading ends, so an image cannot be
            // removed while it is still uploading.
            IconButtonComponent(
                model = IconButtonModel(
                    iconResId = R.drawable.avd_x_close_filled,
                    contentDescription = "Remove image".toMNString(),
                    size = IconButtonSize.Tiny,
                    style = IconButtonStyle.OnImage,
                    onClick = onRemove
                ),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(4.dp)
            )
        }
    }
}

/**
 * Shows the item's image behind a "+count" label, with count printed exactly as passed.
 */
@Composable
internal fun MoreImagesIndicator(
    count: Int,
    model: MultiImageGalleryItemModel,
    style: MultiImageGalleryStyle,
    onClick: () -> Unit
) {
    // The Box is clipped before clickable, so touches and the ripple stay inside the rounded
    // shape. Only the height is fixed; the image sets the width.
    Box(
        modifier = Modifier
            .height(style.imageHeight)
            .clip(RoundedCornerShape(style.cornerRadius()))
            .clickable { onClick() }
    ) {
        // Use the item's image as the background
        AsyncImage(
            model = model.imageUrl,
            contentDescription = MNString.fromStringRes(R.string.web_image_gallery_image_description).get(),
            modifier = Modifier
                .height(style.imageHeight)
                .clip(RoundedCornerShape(style.cornerRadius())),
            contentScale = ContentScale.Crop
        )

        // Dark overlay
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(MNTheme.colors.backdrop),
            contentAlignment = Alignment.Center
        ) {
            TextComponent(
                model = TextModel(
                    text = MNString.fromString("+$count"),
                    textColor = Color.White
                ),
                style = MNTheme.typography.heading3
            )
        }
    }
}
