package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A web domain the network opens inside the app rather than in the browser.
 */
class InAppDomainData : JsonData() {
    @JvmField @SerializedName("domain") var domain = ""

    override fun isEmpty(): Boolean = domain.isBlank()
}
