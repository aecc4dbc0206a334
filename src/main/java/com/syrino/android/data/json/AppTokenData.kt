package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The token that identifies this app to the server.
 */
class AppTokenData : JsonData() {
    @SerializedName("token") var tokenString = ""

    override fun isEmpty(): Boolean = tokenString.isBlank()
}
