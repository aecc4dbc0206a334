package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A name the server suggests for the network being created.
 */
class NameSuggestionData : JsonData() {
    @SerializedName("name") var name = ""

    override fun isEmpty(): Boolean = name.isBlank()
}
