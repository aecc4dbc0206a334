package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** A member's standing in the network's game: points, current streak and gifts received by kind. */
class GamificationSummaryData : JsonData() {

    @SerializedName("member_id")
    var memberId: Long = -1

    @SerializedName("points")
    var points: Int = 0

    @SerializedName("current_streak_days")
    var currentStreakDays: Int = 0

    /** Received gift count by gift definition id. */
    @SerializedName("received_gift_counts")
    var receivedGiftCounts: Map<Long, Int> = emptyMap()

    override fun isEmpty(): Boolean = memberId < 0
}
