package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A member as member lists and profiles show them: besides the thin person, their follower
 * counts, their introduction post and their ambassador level.
 */
open class MemberData : PersonThinData() {
    @JvmField @SerializedName("followers_count") var followersCount = 0
    @JvmField @SerializedName("following_count") var followingCount = 0
    // Made on first read: a PostData's creator is itself a MemberData, so an eager default would recurse.
    @SerializedName("introduction") private var introductionData: PostData? = null
    var introduction: PostData
        get() = introductionData ?: PostData().also { introductionData = it }
        set(value) { introductionData = value }
    @JvmField @SerializedName("ambassador_level_id") var ambassadorLevelId = DEFAULT_LONG
    @JvmField @SerializedName("is_invite_placeholder") var isInvitePlaceholder = false
}
