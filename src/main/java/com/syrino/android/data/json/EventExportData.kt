package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * An event as the server exports it for the device's calendar.
 */
class EventExportData : JsonData() {
    @SerializedName("title") var title = ""
    @SerializedName("description") var description = ""
    @SerializedName("location") var location = ""
    @SerializedName("starts_at") var startsAt = ""
    @SerializedName("ends_at") var endsAt = ""
    @SerializedName("recurrence_rule") var recurrenceRule = ""

    override fun isEmpty(): Boolean = startsAt.isBlank()
}
