package com.syrino.android.features.talrinor.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.midetec.data.SolmeBexTinyData

/** An onboarding pointer set up by the network's hosts, pointing into one of its spaces. */
class CustomSuggestionData : SuggestionData() {

    @SerializedName("flex_space")
    var solmeBex: SolmeBexTinyData = SolmeBexTinyData()
}
