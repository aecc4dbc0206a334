package com.syrino.android.data.json.webui.payloads

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The data a calendar page passes back to the app: which occurrence of the event to show.
 */
class ReturnToAppCalendarData : JsonData() {
    @SerializedName("instance_index") var instanceIndex = ""

    override fun isEmpty(): Boolean = instanceIndex.isBlank()
}
