/*
 * An immutable notification built by Gson, where each missing field falls back to its default. The
 * link is read from either "link" or "mobile_link", and an id of -1 or below marks the
 * notification as empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.AvatarShape

data class NotificationData(
        @SerializedName("id") val id: Long = -1,
        @SerializedName("text") val text: String = "",
        @SerializedName("avatar_url") val avatarUrl: String = "",
        @SerializedName(value = "link", alternate = ["mobile_link"]) val link: String = "",
        @SerializedName("is_read") val isRead: Boolean = false,
        @SerializedName("last_activity_at") val lastActivityAt: String = "",
        @SerializedName("avatar_shape") val avatarShape: AvatarShape? = null,
) : JsonData() {
    // Evaluated once, when the instance is constructed.
    override fun isEmpty(): Boolean = id <= -1
}
