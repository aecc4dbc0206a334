package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A collection of spaces that a link points to.
 */
class EmbeddedLinkSpaceCollectionData : JsonData() {
    @SerializedName("id") var id = DEFAULT_LONG
    @SerializedName("name") var name = ""

    override fun isEmpty(): Boolean = id < 0
}
