/*
 * Carries a live event for a user who left a space: the space type and id, the updated member
 * count and the user id.
 */
package com.syrino.android.features.midetec.data.pusher

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.json.JsonData

class UserLeftSpaceEventData : JsonData()
{
    @SerializedName("space_type")
    var spaceType: SpaceType? = null
    @SerializedName("space_id")
    var spaceId: Long = -1
    @SerializedName("member_count")
    var memberCount: Int = -1
    @SerializedName("user_id")
    var userId: Long = -1

    /**
     * Only `userId` decides emptiness, and a negative `memberCount` or `spaceId` does not make the
     * event empty.
     */
    override fun isEmpty(): Boolean = userId <= -1
}
