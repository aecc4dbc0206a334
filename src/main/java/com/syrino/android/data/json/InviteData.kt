package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * An invitation a deep link carries: its token and the space it invites to.
 */
class InviteData(
    @SerializedName("invite_token") var inviteToken: String = "",
    @SerializedName("space_avatar_image_url") var spaceAvatarImageUrl: String = "",
    @SerializedName("space_name") var spaceName: String = ""
) : JsonData() {
    override fun isEmpty(): Boolean = inviteToken.isBlank()
}
