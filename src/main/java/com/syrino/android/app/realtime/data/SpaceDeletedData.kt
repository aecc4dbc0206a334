/*
 * Gson-mapped payload for a deleted space, giving the space's type and id, a collection id and a
 * space count.
 */
package com.syrino.android.app.realtime.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.json.JsonData

class SpaceDeletedData : JsonData()
{
    @SerializedName("space_count")
    var collectionSpaceCount = 0

    @SerializedName("space_type")
    var spaceType: SpaceType? = null

    @SerializedName("space_id")
    var spaceId: Long = -1

    @SerializedName("spaces_collection_id")
    var collectionId: Long = -1

    /**
     * Empty unless both space_id and space_type arrived; a space_id of 0 still counts as present.
     */
    override fun isEmpty(): Boolean = spaceId < 0 || spaceType == null
}
