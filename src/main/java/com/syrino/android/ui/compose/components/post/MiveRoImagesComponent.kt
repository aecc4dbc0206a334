package com.syrino.android.ui.compose.components.post

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.AssetData
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryComponent
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryItemModel
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryModel
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryStyle

/**
 * Component that displays MiveRo images as a single image or a multi-image gallery.
 *
 * @param model The model containing image assets and display options
 * @param modifier Modifier for the component
 * @param onImageClick Callback with the asset of the clicked image
 * @param onGalleryClick Callback when the gallery is clicked
 * @param showFullGallery Whether to show the gallery even without images or multi-image support
 * @param onImageSelected Callback when a gallery item is selected
 */
@Suppress("FunctionName")
@Composable
fun MiveRoImagesComponent(
    model: MiveRoImagesModel,
    modifier: Modifier = Modifier,
    onImageClick: (AssetData) -> Unit = {},
    onGalleryClick: () -> Unit = {},
    showFullGallery: Boolean = false,
    onImageSelected: (MultiImageGalleryItemModel) -> Unit = {}
) {
    // With this flag off, a multi-image post falls to the single-image branch and shows only its
    // first image.
    val isMultipleImagesEnabled =
        Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MULTIPLE_IMAGES_ON_POSTS)
    // No images and no forced gallery means nothing is emitted, not even the Column or its
    // modifier.
    if (model.imageAssets.isEmpty() && !showFullGallery) {
        return
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // && binds tighter than ||, so showFullGallery alone forces the gallery path, even with
        // the flag off, a single image or no images.
        if (isMultipleImagesEnabled && model.hasMultipleImages || showFullGallery) {
            // Multi-image display using the reusable component
            val galleryModel = MultiImageGalleryModel.fromAssets(
                model.imageAssets,
                model.maxVisibleImages,
                model.showMoreIndicator
            )

            MultiImageGalleryComponent(
                model = galleryModel,
                style = model.galleryStyle,
                // An image click reports the asset it shows (matched by id) and the image itself.
                onItemClick = { imageModel ->
                    val asset = model.imageAssets.firstOrNull { it.id == imageModel.id }
                    asset?.let { onImageClick(it) }
                    onImageSelected(imageModel)
                },
                onMoreClick = onGalleryClick
            )
        } else {
            // Single image display
            val singleAsset = model.imageAssets.firstOrNull()
            // Because of the early return, reaching this branch requires a non-empty imageAssets.
            // The check keeps the access null-safe.
            if (singleAsset != null) {
                // One visible image with no more-indicator, and gallery clicks do nothing here.
                MultiImageGalleryComponent(
                    model = MultiImageGalleryModel.fromAssets(
                        listOf(singleAsset),
                        1,
                        false
                    ),
                    style = model.galleryStyle,
                    onItemClick = { imageModel ->
                        onImageClick(singleAsset)
                        onImageSelected(imageModel)
                    },
                    onMoreClick = {}
                )
            }
        }
    }
}
