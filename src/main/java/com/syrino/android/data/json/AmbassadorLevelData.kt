package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One level of a network's ambassador program: how many referrals reach it, its medal image and
 * its reward.
 */
class AmbassadorLevelData : JsonData() {
    @SerializedName("id") var id = DEFAULT_LONG
    @SerializedName("name") var name = ""
    @SerializedName("image_url") var imageUrl = ""
    @SerializedName("minimum_referral") var minimumReferral = 0
    @SerializedName("reward") var reward = ""

    override fun isEmpty(): Boolean = id < 0
}
