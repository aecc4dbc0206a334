package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * A member's role in a space, as the server names it.
 */
enum class UserRole
{
    @SerializedName("admin") ADMIN,
    @SerializedName("host") HOST,
    @SerializedName("moderator") MODERATOR,
    @SerializedName("contributor") CONTRIBUTOR
}
