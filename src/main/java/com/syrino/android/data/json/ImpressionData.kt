package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * When a prompt on screen counts as seen: how much of it may be hidden or must be visible, how
 * long it must stay, and how often impressions are recorded (times in milliseconds).
 */
class ImpressionData : JsonData() {
    @JvmField @SerializedName("record_interval") var recordInterval: Long = DEFAULT_LONG
    @JvmField @SerializedName("hidden_percentage") var hiddenPercentage: Double = DEFAULT_DOUBLE
    @JvmField @SerializedName("visible_percentage") var visiblePercentage: Double = DEFAULT_DOUBLE
    @JvmField @SerializedName("transition_time") var transitionTime: Long = DEFAULT_LONG

    override fun isEmpty(): Boolean = recordInterval <= 0
}
