package com.syrino.android.features.indicators.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** Realtime payload saying that a space's course has new coursework. */
class NewCourseworkEventData : JsonData() {

    @SerializedName("space_id")
    var spaceId: Long = -1

    override fun isEmpty(): Boolean = spaceId < 0
}
