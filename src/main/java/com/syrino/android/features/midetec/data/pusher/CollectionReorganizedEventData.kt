/*
 * Carries a live event that reorders a collection. Only a negative collection id counts as empty,
 * so an id of 0 still counts as present.
 */
package com.syrino.android.features.midetec.data.pusher

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class CollectionReorganizedEventData : JsonData()
{
    @SerializedName("spaces_collection_id")
    var collectionId: Long = -1
    @SerializedName("position_map")
    var positionMap: Map<Long, Int> = emptyMap()

    override fun isEmpty(): Boolean = collectionId < 0
}
