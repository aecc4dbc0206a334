package com.syrino.android.app.models.dimensions

import androidx.annotation.DimenRes
import java.io.Serializable

/**
 * Four sides of padding or margins; a null side is left as it is when applied.
 */
data class Dimens(
    val left: MNDimen? = null,
    val top: MNDimen? = null,
    val right: MNDimen? = null,
    val bottom: MNDimen? = null
) : Serializable
{
    companion object
    {
        /**
         * The same dimension resource on all four sides.
         */
        @JvmStatic
        fun singleRes(@DimenRes dimensionResId: Int): Dimens
        {
            val dimension = MNDimen.fromDimensionRes(dimensionResId)
            return Dimens(dimension, dimension, dimension, dimension)
        }
    }
}
