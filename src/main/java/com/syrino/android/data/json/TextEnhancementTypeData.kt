package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A way the server can rewrite a member's text, such as shortening it; the key names it in a
 * request.
 */
class TextEnhancementTypeData : JsonData() {
    @SerializedName("key") var key = ""
    @SerializedName("name") var name = ""

    override fun isEmpty(): Boolean = key.isBlank()
}
