package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A category a creator can pick for the network they are creating.
 */
class SelectableCategoryData : JsonData() {
    @JvmField @SerializedName("id") var id = ""
    @JvmField @SerializedName("text") var text = ""

    override fun isEmpty(): Boolean = id.isBlank()
}
