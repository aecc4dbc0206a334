/*
 * Gson-mapped payload that names an updated space by its type and id.
 */
package com.syrino.android.app.realtime.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.json.JsonData

class SpaceUpdatedData : JsonData()
{
    @SerializedName("space_type")
    var spaceType: SpaceType? = null

    @SerializedName("space_id")
    var spaceId: Long = -1

    /**
     * Empty when either field still holds its default, because both are needed to find the space.
     */
    override fun isEmpty(): Boolean = spaceId < 0 || spaceType == null
}
