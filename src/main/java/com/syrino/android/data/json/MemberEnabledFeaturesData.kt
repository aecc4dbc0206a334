package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The features a member turns on for themselves: private chat with them, and a public streak
 * calendar.
 */
class MemberEnabledFeaturesData : JsonData() {
    @SerializedName("private_chat") var privateChat = true
    @SerializedName("gamification_streaks_public_calendar") var gamificationStreaksPublicCalendar = false

    override fun isEmpty(): Boolean = false
}
