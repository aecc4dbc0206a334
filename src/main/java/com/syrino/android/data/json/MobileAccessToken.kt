package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A short-lived token that lets the app sign the current user in to a web page.
 */
class MobileAccessToken : JsonData() {
    @SerializedName("token") var tokenString = ""

    override fun isEmpty(): Boolean = tokenString.isBlank()
}
