package com.syrino.android.app.component

import com.syrino.android.app.models.dimensions.MNDimen

/**
 * A component model whose view takes the given height and minimum height; an empty dimension
 * leaves the view at wrap-content and no minimum.
 */
interface HeightAdjustableModel {
    val height: MNDimen
    val minimumHeight: MNDimen
}
