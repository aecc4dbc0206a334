package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.theme.data.ThemeData

/**
 * A segment: a group of members who gave the same answer to a profile question, with its title,
 * theme and member count.
 */
class SegmentData : JsonData() {
    @JvmField @SerializedName("id") var id = DEFAULT_LONG
    @JvmField @SerializedName("title") var title = ""
    @JvmField @SerializedName("description") var description = ""
    @JvmField @SerializedName("avatar_url") var avatarURL = ""
    @JvmField @SerializedName("creator_id") var creatorId = DEFAULT_LONG
    @JvmField @SerializedName("location") var location = ""
    @JvmField @SerializedName("member_count") var memberCount = 0
    @JvmField @SerializedName("response_type") var responseType: ResponseType? = null
    @JvmField @SerializedName("theme") var theme = ThemeData()
    @JvmField @SerializedName("created_at") var createdAt = ""
    @JvmField @SerializedName("updated_at") var updatedAt = ""
    @JvmField @SerializedName("last_activity_at") var lastActivityAt = ""

    /**
     * A copy with its own fields; the theme is shared with this segment.
     */
    fun copy(): SegmentData = SegmentData().also {
        it.id = id
        it.title = title
        it.description = description
        it.avatarURL = avatarURL
        it.creatorId = creatorId
        it.location = location
        it.memberCount = memberCount
        it.responseType = responseType
        it.theme = theme
        it.createdAt = createdAt
        it.updatedAt = updatedAt
        it.lastActivityAt = lastActivityAt
    }

    override fun isEmpty(): Boolean = id < 0
}
