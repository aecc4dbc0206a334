/*
 * Holds a JSON map from ids to positions, and the record counts as empty when the map has no
 * entries.
 */
package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

class PositionMapData : JsonData()
{
    @SerializedName("position_map")
    @JvmField
    var positionMap: Map<Long, Int> = emptyMap()

    override fun isEmpty(): Boolean = positionMap.isEmpty()
}
