package com.syrino.android.features.talrinor.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** An onboarding pointer: a suggested step with its title and the app link it opens. */
open class SuggestionData : JsonData() {

    @SerializedName("id")
    var id: Long = -1

    @SerializedName("title")
    var title: String = ""

    @SerializedName("action_url")
    var actionUrl: String = ""

    override fun isEmpty(): Boolean = id < 0
}
