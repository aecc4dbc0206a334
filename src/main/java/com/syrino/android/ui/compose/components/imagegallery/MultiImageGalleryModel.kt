/*
 * Holds the gallery's tiles and works out how many to show. The factory keeps only image assets.
 * The derived properties compare the list size with maxVisibleImages to decide on a "more"
 * indicator and its count.
 */
package com.syrino.android.ui.compose.components.imagegallery

import androidx.compose.runtime.Immutable
import com.syrino.android.data.json.AssetData

@Immutable
data class MultiImageGalleryModel(
    val images: List<MultiImageGalleryItemModel>,
    val maxVisibleImages: Int = 6,
    val showMoreIndicator: Boolean = true
) {
    val hasMoreImages: Boolean
        get() = images.size > maxVisibleImages

    /**
     * Never negative: 8 images with a limit of 6 give 2, and 4 images give 0.
     */
    val remainingImageCount: Int
        get() = maxOf(0, images.size - maxVisibleImages)

    // One slot is left free for the "more" indicator when there are extra images.
    val visibleImages: List<MultiImageGalleryItemModel>
        get() = if (hasMoreImages && showMoreIndicator) {
            // For example, 8 images with a limit of 6 and the indicator on give 5 tiles here.
            images.take(maxVisibleImages - 1)
        } else {
            images.take(maxVisibleImages)
        }

    companion object {
        fun fromAssets(
            assets: List<AssetData>,
            maxVisibleImages: Int,
            showMoreIndicator: Boolean = true,
        ): MultiImageGalleryModel {
            return MultiImageGalleryModel(
                images = assets.filter { it.isImage }.map { MultiImageGalleryItemModel.fromAsset(it) },
                maxVisibleImages = maxVisibleImages,
                showMoreIndicator = showMoreIndicator
            )
        }

        /**
         * Uses the default limit of 6.
         */
        fun empty(): MultiImageGalleryModel = MultiImageGalleryModel(images = emptyList(), showMoreIndicator = true)
    }
}
