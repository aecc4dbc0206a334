package com.syrino.android.features.search.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A hashtag the hosts of a space highlight, with how many posts use it.
 */
class HighlightedHashtagData : JsonData() {

    @SerializedName("id")
    var id: Long = DEFAULT_LONG

    @SerializedName("text")
    var text: String = ""

    @SerializedName("posts_count")
    var postsCount: Int = 0

    override fun isEmpty(): Boolean = text.isBlank()
}
