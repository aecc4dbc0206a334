package com.syrino.android.features.customfields.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The id and title of a custom field, as a network names its primary field.
 */
class CustomFieldThinData : JsonData() {
    @JvmField @SerializedName("id") var id = DEFAULT_LONG
    @JvmField @SerializedName("title") var title = ""

    override fun isEmpty(): Boolean = id < 0
}
