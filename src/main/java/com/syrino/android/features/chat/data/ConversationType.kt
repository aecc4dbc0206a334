package com.syrino.android.features.chat.data

import com.google.gson.annotations.SerializedName

/**
 * What a conversation is: a private chat between members (two or more), the all-member chat of a
 * flex space or of a live space, or a thread of replies under one message.
 */
enum class ConversationType {
    @SerializedName(value = "private", alternate = ["pair", "group"]) PRIVATE,
    @SerializedName("flex_space") FLEX_SPACE,
    @SerializedName("live_space") LIVE_SPACE,
    @SerializedName("conversation_thread") CONVERSATION_THREAD
}
