package com.syrino.android.features.profile.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * One daily-visit streak of a member: when it started and, once broken, when it ended (blank
 * while it goes on).
 */
class StreakData : JsonData() {
    @JvmField @SerializedName("id") var id = DEFAULT_LONG
    @JvmField @SerializedName("started_at") var startedAt = ""
    @JvmField @SerializedName("ended_at") var endedAt = ""
    /** How many days in a row the streak has lasted. */
    @JvmField @SerializedName("streak_count") var streakCount = 0

    override fun isEmpty(): Boolean = id < 0
}
