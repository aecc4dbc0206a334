package com.syrino.android.data.constants

import androidx.annotation.DimenRes
import com.syrino.android.R

/**
 * The elevation steps of views, each a dimension resource.
 */
enum class Elevation(@DimenRes val dimensionResId: Int)
{
    LOW_ELEVATION(R.dimen.elevation_low),
    HIGH_ELEVATION(R.dimen.elevation_high),
    VERY_HIGH_ELEVATION(R.dimen.elevation_very_high)
}
