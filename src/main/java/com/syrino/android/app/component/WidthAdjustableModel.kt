package com.syrino.android.app.component

import com.syrino.android.app.models.dimensions.MNDimen

/**
 * A component model whose view takes the given width and minimum width; an empty dimension leaves
 * the view at match-parent and no minimum.
 */
interface WidthAdjustableModel {
    val width: MNDimen
    val minimumWidth: MNDimen
}
