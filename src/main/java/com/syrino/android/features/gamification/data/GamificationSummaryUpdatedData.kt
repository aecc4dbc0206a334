package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** Realtime notice that the member earned something, with the text to toast. */
class GamificationSummaryUpdatedData : JsonData() {

    @SerializedName("message")
    var message: String = ""

    override fun isEmpty(): Boolean = message.isEmpty()
}
