package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** A gift members can send each other in this network: its name, emoji and price in points. */
class GiftDefinitionData : JsonData() {

    @SerializedName("id")
    var id: Long = -1

    @SerializedName("name")
    var name: String = ""

    @SerializedName("emoji")
    var emoji: String = ""

    @SerializedName("points")
    var points: Int = 0

    override fun isEmpty(): Boolean = id < 0

    override fun equals(other: Any?): Boolean = other is GiftDefinitionData && other.id == id

    override fun hashCode(): Int = id.hashCode()
}
