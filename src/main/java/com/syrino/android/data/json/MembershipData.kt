package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.UserRole

/**
 * A member's standing in a space: their role and the badge the space gives them.
 */
class MembershipData : JsonData() {
    @JvmField @SerializedName("role") var role: UserRole? = null
    @JvmField @SerializedName("badge") var badge = ""

    override fun isEmpty(): Boolean = role == null
}
