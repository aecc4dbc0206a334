package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.CouponDuration
import com.syrino.android.data.json.JsonData

/**
 * A discount applied to a purchase or subscription: a percentage or a fixed amount off, for the
 * first payment, a number of months, or every payment.
 */
class CouponData : JsonData() {
    @SerializedName("id") var id = ""
    /** What the customer entered; the plan screen shows it as the coupon code. */
    @SerializedName("code") var code = ""
    @SerializedName("percent_off") var percentageOff = 0
    @SerializedName("amount_off") var amountOff = 0
    @SerializedName("duration") var duration: CouponDuration? = null
    @SerializedName("duration_in_months") var durationInMonths = 0

    override fun isEmpty(): Boolean = id.isBlank()
}
