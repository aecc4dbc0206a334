package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A menu of several items that a web page asks the app to show.
 */
class JSMultiItemMenuData : JsonData() {
    @SerializedName("title") var title = ""
    @SerializedName("items") var items: List<JSMenuItemData> = ArrayList()

    override fun isEmpty(): Boolean = items.isEmpty()
}
