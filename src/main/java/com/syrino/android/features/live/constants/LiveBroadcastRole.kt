package com.syrino.android.features.live.constants

import com.google.gson.annotations.SerializedName

/**
 * What a person does in a live room: speaks, watches, or has been invited to speak.
 */
enum class LiveBroadcastRole {
    @SerializedName("speaker") SPEAKER,
    @SerializedName("viewer") VIEWER,
    @SerializedName("invitee") INVITEE
}
