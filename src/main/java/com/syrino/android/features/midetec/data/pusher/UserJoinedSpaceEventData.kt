/*
 * Carries a live event for a user who joined a space: the space type, the space id, the user id
 * and the membership details.
 */
package com.syrino.android.features.midetec.data.pusher

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.MembershipData

class UserJoinedSpaceEventData : JsonData()
{
    @SerializedName("space_type")
    var spaceType: SpaceType? = null
    @SerializedName("space_id")
    var spaceId: Long = -1
    @SerializedName("user_id")
    var userId: Long = -1
    @SerializedName("membership")
    var membership = MembershipData()

    /**
     * Emptiness depends only on `userId`, where any negative value, including the -1 default,
     * counts as empty. The space id and membership are not checked.
     */
    override fun isEmpty(): Boolean = userId <= -1
}
