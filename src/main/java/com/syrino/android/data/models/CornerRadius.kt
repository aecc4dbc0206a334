package com.syrino.android.data.models

import androidx.annotation.DimenRes
import java.io.Serializable

/**
 * How round each corner of a view is, as dimension resources; 0 leaves that corner square.
 */
class CornerRadius private constructor(
    @DimenRes val topLeftRes: Int,
    @DimenRes val topRightRes: Int,
    @DimenRes val bottomRightRes: Int,
    @DimenRes val bottomLeftRes: Int
) : Serializable {

    companion object {
        /** All four corners alike. */
        @JvmStatic
        fun singleRes(@DimenRes radius: Int) = CornerRadius(radius, radius, radius, radius)

        /** Only the two top corners, as on a card's image above its text. */
        @JvmStatic
        fun topOnlyRes(@DimenRes radius: Int) = CornerRadius(radius, radius, 0, 0)

        /** Only the two left corners, as on a thumbnail left of its text. */
        @JvmStatic
        fun leftOnlyRes(@DimenRes radius: Int) = CornerRadius(radius, 0, 0, radius)
    }
}
