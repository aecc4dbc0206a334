package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * Whether a bundle is sold inside the app or outside it, and whether it holds one plan or more.
 */
enum class BundleType
{
    @SerializedName("internal_single") INTERNAL_SINGLE,
    @SerializedName("internal_multiple") INTERNAL_MULTIPLE,
    @SerializedName("external_single") EXTERNAL_SINGLE,
    @SerializedName("external_multiple") EXTERNAL_MULTIPLE
}
