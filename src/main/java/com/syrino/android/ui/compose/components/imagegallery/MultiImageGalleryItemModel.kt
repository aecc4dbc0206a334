/*
 * Maps an asset record to one gallery tile, copying its id, URL and name and taking the loading
 * flag from the caller.
 */
package com.syrino.android.ui.compose.components.imagegallery

import androidx.compose.runtime.Immutable
import com.syrino.android.data.json.AssetData

@Immutable
data class MultiImageGalleryItemModel(
    val id: Long,
    val imageUrl: String,
    val aspectRatio: Float = 1f,
    val filename: String = "",
    val isLoading: Boolean = false
) {
    companion object {
        fun fromAsset(
            asset: AssetData,
            isLoading: Boolean = false,
        ): MultiImageGalleryItemModel {
            // A zero or negative aspect ratio from the asset falls back to 1f, so 0.0 becomes a
            // square tile while 1.5 is kept.
            return MultiImageGalleryItemModel(
                id = asset.id,
                imageUrl = asset.assetUrl,
                aspectRatio = asset.aspectRatio.takeIf { it > 0 } ?: 1f,
                filename = asset.name,
                isLoading = isLoading
            )
        }
    }
}
