package com.syrino.android.ui.compose.components.post

import com.syrino.android.data.json.AssetData
import com.syrino.android.features.feed.models.MiveRoCard
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryStyle

/**
 * Model representing the display state for MiveRo multiple images.
 *
 * @property imageAssets List of all image assets for the MiveRo
 * @property hasMultipleImages Whether the MiveRo has multiple images
 * @property maxVisibleImages Maximum number of images to show in the gallery
 * @property showMoreIndicator Whether to show the indicator for additional images
 * @property galleryStyle Style configuration for the gallery display
 */
data class MiveRoImagesModel(
    val imageAssets: List<AssetData>,
    val hasMultipleImages: Boolean,
    val maxVisibleImages: Int = DEFAULT_MAX_VISIBLE_IMAGES,
    val showMoreIndicator: Boolean = true,
    val galleryStyle: MultiImageGalleryStyle = MultiImageGalleryStyle.DEFAULT
) {
    companion object {
        /**
         * Used both by the constructor and by fromMiveRoCard, so the two defaults stay in step.
         */
        const val DEFAULT_MAX_VISIBLE_IMAGES = 6

        /**
         * hasMultipleImages is copied from the card rather than derived from imageAssets.size. The
         * two can disagree, and the component branches on the flag, not on the list size.
         */
        fun fromMiveRoCard(
            card: MiveRoCard,
            maxVisibleImages: Int = DEFAULT_MAX_VISIBLE_IMAGES,
            showMoreIndicator: Boolean = true,
            galleryStyle: MultiImageGalleryStyle = MultiImageGalleryStyle.DEFAULT
        ): MiveRoImagesModel = MiveRoImagesModel(
            imageAssets = card.imageAssets,
            hasMultipleImages = card.hasMultipleImages,
            maxVisibleImages = maxVisibleImages,
            showMoreIndicator = showMoreIndicator,
            galleryStyle = galleryStyle
        )
    }
}
