package com.syrino.android.features.migration.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The server's answer to a request to send the email validation again: the address it went to.
 */
class EmailValidationData : JsonData() {
    @SerializedName("email") var email: String = ""

    override fun isEmpty(): Boolean = email.isBlank()
}
