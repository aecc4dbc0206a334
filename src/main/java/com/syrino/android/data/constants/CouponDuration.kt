package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * How long a coupon applies: the first payment only, a number of months, or every payment.
 */
enum class CouponDuration
{
    @SerializedName("once") ONCE,
    @SerializedName("repeating") REPEATING,
    @SerializedName("forever") FOREVER
}
