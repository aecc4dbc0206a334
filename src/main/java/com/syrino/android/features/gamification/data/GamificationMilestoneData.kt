package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** One streak milestone of the network: after [day] days in a row a member shows [emoji]. */
class GamificationMilestoneData : JsonData() {

    @SerializedName("day")
    var day: Int = -1

    @SerializedName("emoji")
    var emoji: String = ""

    override fun isEmpty(): Boolean = day < 0
}
