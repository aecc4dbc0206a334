package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * One tab of a space's navigation: which feature it opens, the name the space gives it, and its
 * place among the tabs (changed in place when the space reorders its tabs).
 */
class FeatureTabData : JsonData() {
    @JvmField @SerializedName("id") var id = DEFAULT_LONG
    @JvmField @SerializedName("feature") var feature: OwnableSpaceFeature? = null
    @JvmField @SerializedName("display_name") var displayName = ""
    @JvmField @SerializedName("position") var position = -1

    override fun isEmpty(): Boolean = id < 0
}
