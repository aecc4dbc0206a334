package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

/**
 * Tells the others in a conversation that the current user started or stopped typing.
 */
class TypingEventBody(
    @SerializedName("user_id") val userId: Long,
    @SerializedName("typing") val typing: Boolean
)
