package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * Where a plan is sold or a purchase was made.
 */
enum class PaymentPlatform
{
    @SerializedName("stripe") STRIPE,
    @SerializedName("apple") APPLE,
    @SerializedName("google") GOOGLE,
    @SerializedName("web3") WEB3
}
