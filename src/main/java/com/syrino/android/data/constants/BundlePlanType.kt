package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * How the plans of a bundle are offered: MONTH_YEAR is a monthly and yearly pair of one offer.
 */
enum class BundlePlanType
{
    @SerializedName("single") SINGLE,
    @SerializedName("month_year") MONTH_YEAR,
    @SerializedName("multiple") MULTIPLE
}
