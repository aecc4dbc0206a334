package com.syrino.android.features.content.polls.models.json.body

import com.google.gson.annotations.SerializedName

/**
 * A vote sent for a poll: the chosen choice's id, or (for hot/cold and percentage polls) only the
 * value picked.
 */
class ChoiceBodyData {

    @SerializedName("choice_id")
    var id: String? = null

    @SerializedName("value")
    var value: Int = 0
}
