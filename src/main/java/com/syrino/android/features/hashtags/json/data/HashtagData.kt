package com.syrino.android.features.hashtags.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A hashtag offered while typing: its text (without #) and why it is offered (highlighted by the
 * hosts, suggested for the text being written, or trending).
 */
class HashtagData : JsonData() {

    @SerializedName("text")
    var text: String = ""

    @SerializedName("is_highlighted")
    var isHighlighted: Boolean = false

    @SerializedName("is_suggested")
    var isSuggested: Boolean = false

    @SerializedName("is_trending")
    var isTrending: Boolean = false

    override fun isEmpty(): Boolean = text.isBlank()
}
