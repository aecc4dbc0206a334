package com.syrino.android.data.json.gif

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A page of GIFs from the GIF provider, with the key of the next page.
 */
class TenorGifData : JsonData() {
    @SerializedName("items") var items: List<GifData> = ArrayList()
    @SerializedName("next") var nextPage = ""

    override fun isEmpty(): Boolean = items.isEmpty()
}
