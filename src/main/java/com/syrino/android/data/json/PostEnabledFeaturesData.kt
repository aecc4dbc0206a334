package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The features a post turns on.
 */
class PostEnabledFeaturesData : JsonData() {
    @SerializedName("show_events_live_indicator") var showEventsLiveIndicator = false

    override fun isEmpty(): Boolean = false
}
