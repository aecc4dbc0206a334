/*
 * Defines three size presets for the gallery. Each fixes an image height and reads its corner
 * radius and spacing from the theme through composable lambdas, so those two values resolve only
 * inside composition. Horizontal padding stays at zero for all three.
 */
package com.syrino.android.ui.compose.components.imagegallery

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

enum class MultiImageGalleryStyle(
    val imageHeight: Dp,
    val cornerRadius: @Composable () -> Dp,
    val imageSpacing: @Composable () -> Dp,
    val horizontalPadding: Dp = 0.dp,
) {
    DEFAULT(
        imageHeight = 200.dp,
        cornerRadius = { MNTheme.radii.medium },
        imageSpacing = { MNTheme.spaces.spacing100 }
    ),
    
    COMPACT(
        imageHeight = 120.dp,
        cornerRadius = { MNTheme.radii.medium },
        imageSpacing = { MNTheme.spaces.spacing075 }
    ),
    
    LARGE(
        imageHeight = 240.dp,
        cornerRadius = { MNTheme.radii.large },
        imageSpacing = { MNTheme.spaces.spacing150 }
    )
}
