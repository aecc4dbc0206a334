package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The line shown under a conversation's title, such as the space a space chat belongs to.
 */
class ConversationSubtitleData : JsonData() {
    @SerializedName("text") var text = ""

    override fun isEmpty(): Boolean = text.isBlank()
}
