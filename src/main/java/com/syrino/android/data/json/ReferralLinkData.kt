package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The current member's link for inviting others.
 */
class ReferralLinkData : JsonData() {
    @SerializedName("referral_link") var referralLink = ""

    override fun isEmpty(): Boolean = referralLink.isBlank()
}
