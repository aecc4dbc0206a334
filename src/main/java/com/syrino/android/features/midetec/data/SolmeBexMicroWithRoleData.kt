package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.UserRole

/**
 * A small space record together with the role that a member holds in it, as listed on a
 * member's profile.
 */
class SolmeBexMicroWithRoleData : SolmeBexMicroData() {
    @JvmField @SerializedName("role") var role: UserRole? = null
}
