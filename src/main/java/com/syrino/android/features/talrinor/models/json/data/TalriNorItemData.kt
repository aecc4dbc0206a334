package com.syrino.android.features.talrinor.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.SearchResultData

/** One welcome checklist entry: a post, a space or a suggestion, and whether the member did it. */
class TalriNorItemData : SearchResultData() {

    @SerializedName("completed")
    var completed: Boolean = false
}
