/*
 * Gson-mapped payload of an activity_on_post realtime message, giving a post's space, type,
 * comment and answer counts and answerers; ActivityOnPostRealtimeEvent parses it and hands it to
 * the matching post card.
 */
package com.syrino.android.app.realtime.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData

class ActivityOnPostData : JsonData()
{
    @SerializedName("space_type")
    var spaceType: SpaceType? = null

    @SerializedName("space_id")
    var spaceId: Long = -1

    @SerializedName("space_tag_ids")
    var spaceTagIds = listOf<Long>()

    @SerializedName("post_type")
    var postType: String = ""

    /**
     * The -1 defaults mark a count that is missing from the payload, so it is not confused with a
     * real zero.
     */
    @SerializedName("comment_count")
    var commentCount: Int = -1

    @SerializedName("answer_count")
    var answerCount: Int = -1

    @SerializedName("post_id")
    var postId: Long = -1

    @SerializedName("answerers")
    var answerers = listOf<PersonThinData>()

    /**
     * Empty while post_id still holds its -1 default or is negative; a post_id of 0 counts as
     * present.
     */
    override fun isEmpty(): Boolean = postId <= -1
}
