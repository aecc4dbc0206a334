/*
 * Carries a live event that reorders a space's features: the space type, its id and a map of new
 * positions. The space counts as empty only when its id is negative.
 */
package com.syrino.android.features.midetec.data.pusher

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.json.JsonData

class SolmeBexFeaturesReorderedData : JsonData()
{
    @SerializedName("type")
    var spaceType: SpaceType? = null
    @SerializedName("id")
    var spaceId: Long = -1
    @SerializedName("position_map")
    var positionMap: Map<Long, Int> = emptyMap()

    override fun isEmpty(): Boolean = spaceId < 0
}
