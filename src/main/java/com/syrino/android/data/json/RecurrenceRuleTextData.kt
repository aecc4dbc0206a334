package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * How a recurring event's repeat rule reads for a viewer whose hour offset from the event's time
 * zone lies between min and max.
 */
class RecurrenceRuleTextData : JsonData() {
    @SerializedName("min") var min = 0
    @SerializedName("max") var max = 0
    @SerializedName("text") var text = ""

    override fun isEmpty(): Boolean = text.isBlank()
}
