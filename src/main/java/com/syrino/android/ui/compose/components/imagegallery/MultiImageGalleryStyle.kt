package com.syrino.android.ui.compose.components.imagegallery

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import imagegallery.lambdas.MultiImageGalleryStyleLargeRadius
import imagegallery.lambdas.MultiImageGalleryStyleMediumRadius
import imagegallery.lambdas.MultiImageGalleryStyleMediumRadiusCompact
import imagegallery.lambdas.MultiImageGalleryStyleSpacing075
import imagegallery.lambdas.MultiImageGalleryStyleSpacing100
import imagegallery.lambdas.MultiImageGalleryStyleSpacing150

enum class MultiImageGalleryStyle(
    val imageHeight: Dp,
    val cornerRadius: @Composable () -> Dp,
    val imageSpacing: @Composable () -> Dp,
    val horizontalPadding: Dp = 0.dp,
) {
    DEFAULT(
        imageHeight = 200.dp,
        cornerRadius = MultiImageGalleryStyleMediumRadius,
        imageSpacing = MultiImageGalleryStyleSpacing100
    ),
    
    COMPACT(
        imageHeight = 120.dp,
        cornerRadius = MultiImageGalleryStyleMediumRadiusCompact,
        imageSpacing = MultiImageGalleryStyleSpacing075
    ),
    
    LARGE(
        imageHeight = 240.dp,
        cornerRadius = MultiImageGalleryStyleLargeRadius,
        imageSpacing = MultiImageGalleryStyleSpacing150
    )
}
