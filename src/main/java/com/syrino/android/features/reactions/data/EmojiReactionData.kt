package com.syrino.android.features.reactions.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.TargetableData

/**
 * One emoji reaction on a post, comment or chat message: the base emoji (skin tone stripped), the
 * variants people used, and how many reacted with it.
 */
open class EmojiReactionData() : TargetableData() {

    @SerializedName("base_emoji")
    var baseEmoji: String = ""

    @SerializedName("emojis")
    var emojis: List<String> = ArrayList()

    @SerializedName("count")
    var count: Int = 0

    constructor(baseEmoji: String, emojis: List<String>, count: Int) : this() {
        this.baseEmoji = baseEmoji
        this.emojis = emojis
        this.count = count
    }

    /** The emoji shown for the reaction: the first variant used, else the base emoji. */
    val displayEmoji: String
        get() = emojis.firstOrNull() ?: baseEmoji

    override fun isEmpty(): Boolean = baseEmoji.isBlank() && emojis.isEmpty()
}
