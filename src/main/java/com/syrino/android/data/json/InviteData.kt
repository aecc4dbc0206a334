package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.UserRole

/**
 * An invitation a deep link carries: its token and the space it invites to, and whom it invites
 * (name, email, role, and whether the network's payment is waived for them).
 */
class InviteData(
    @SerializedName("invite_token") var inviteToken: String = "",
    @SerializedName("space_avatar_image_url") var spaceAvatarImageUrl: String = "",
    @SerializedName("space_name") var spaceName: String = ""
) : JsonData() {
    @SerializedName("recipient_first_name") var recipientFirstName: String = ""
    @SerializedName("recipient_last_name") var recipientLastName: String = ""
    @SerializedName("recipient_email") var recipientEmail: String = ""
    @SerializedName("role") var role: UserRole? = null
    @SerializedName("skip_network_payment") var skipNetworkPayment: Boolean = false

    override fun isEmpty(): Boolean = inviteToken.isBlank()
}
