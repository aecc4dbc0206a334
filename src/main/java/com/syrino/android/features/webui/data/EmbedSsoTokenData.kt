/*
 * JSON model for an embed SSO token and its provider. It counts as empty whenever the token is
 * blank, whatever the provider.
 */
package com.syrino.android.features.webui.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

data class EmbedSsoTokenData(
    @SerializedName("token") val token: String = "",
    @SerializedName("embed_provider") val embedProvider: String = ""
) : JsonData() {

    override fun isEmpty(): Boolean = token.isBlank()
}
