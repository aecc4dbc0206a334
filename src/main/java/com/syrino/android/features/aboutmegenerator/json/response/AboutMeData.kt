package com.syrino.android.features.aboutmegenerator.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * An about-me text the server generated from a member's answers, with the id of that generation.
 */
class AboutMeData : JsonData() {
    @JvmField @SerializedName("text") var text = ""
    @JvmField @SerializedName("interaction_id") var interactionId = DEFAULT_LONG

    override fun isEmpty(): Boolean = text.isEmpty()
}
