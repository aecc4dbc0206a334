package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.MemberData

/**
 * A group of members the server put together for the people explorer, with its title.
 */
class GeneratedSegmentData : JsonData() {
    @SerializedName("title") var title = ""
    @SerializedName("members") var members: List<MemberData> = ArrayList()

    override fun isEmpty(): Boolean = title.isBlank() && members.isEmpty()
}
