package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A search result that stands for a kind of content, by its id and name.
 */
class TypeData : JsonData() {
    @SerializedName("id") var id = DEFAULT_LONG
    @SerializedName("name") var name = ""

    override fun isEmpty(): Boolean = id < 0
}
