package com.syrino.android.app.component

/**
 * A component model whose view is anchored to the left, centre or right of its parent.
 */
interface HorizontallyAdjustableModel {
    val horizontalAnchor: HorizontalAlignment
}
