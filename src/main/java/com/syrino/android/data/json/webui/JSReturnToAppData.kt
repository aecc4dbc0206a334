package com.syrino.android.data.json.webui

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * How a web page hands control back to the app: by a link to open next, or by data to pass back.
 */
class JSReturnToAppData : JsonData() {
    @SerializedName("link") var link = ""
    @SerializedName("data") var data: JsonElement? = null

    val isLink: Boolean get() = link.isNotBlank()

    val isData: Boolean get() = data?.isJsonNull == false

    fun asLink(): String = link

    fun asDataJson(): String = data?.toString() ?: ""

    override fun isEmpty(): Boolean = !isLink && !isData
}
