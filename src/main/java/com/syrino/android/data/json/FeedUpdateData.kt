/*
 * Carries one feed update notice for a space as read from JSON. It stays empty until a space id of
 * 0 or more arrives, since the default -1 fails the test in isEmpty(). These fields have no
 * @JvmField, so Java callers reach them through getters and setters.
 */
package com.syrino.android.data.json

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.SpaceType

@StabilityInferred(parameters = 0)
class FeedUpdateData : JsonData() {

    @SerializedName("has_new_coursework")
    var hasNewCoursework = false

    @SerializedName("space_type")
    var spaceType: SpaceType? = null

    @SerializedName("space_id")
    var spaceId: Long = -1

    @SerializedName("space_tag_ids")
    var spaceTagIds: List<Long> = mutableListOf()

    @SerializedName("last_seen_feed_ids")
    var lastSeenFeedIds: List<String> = emptyList()

    @SerializedName("post_id")
    var postId: Long = -1

    @SerializedName("creator_id")
    var creatorId: Long = -1

    @SerializedName("post_filter_group")
    var postFilterGroup = ""

    @SerializedName("post_type")
    var postType = ""

    @SerializedName("status")
    var status = ""

    override fun isEmpty() = spaceId <= -1
}
