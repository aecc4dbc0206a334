package com.syrino.android.features.talrinor.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** A checklist entry's new state (realtime or after an update) with the new totals. */
class TalriNorItemUpdateData : JsonData() {

    @SerializedName("id")
    var id: String = ""

    @SerializedName("completed")
    var completed: Boolean = false

    @SerializedName("total_count")
    var totalCount: Int = -1

    @SerializedName("total_completed_count")
    var totalCompletedCount: Int = -1

    override fun isEmpty(): Boolean = id.isEmpty()
}
