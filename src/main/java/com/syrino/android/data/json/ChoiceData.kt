package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One choice of a poll: its text, the value a vote sends, how many chose it and who did.
 */
class ChoiceData : JsonData() {
    @SerializedName("id") var id = ""
    @SerializedName("text") var text = ""
    @SerializedName("value") var value = 0
    @SerializedName("tally") var tally = 0
    @SerializedName("answerers") var answerers: List<PersonThinData> = ArrayList()

    override fun isEmpty(): Boolean = id.isBlank()
}
