/*
 * Gson request body for sending a verification email: email and names, sent under snake_case JSON
 * keys and empty by default.
 */
package com.syrino.android.features.emailverification.data.requests

import com.google.gson.annotations.SerializedName

data class SendVerificationEmailBody(
    @SerializedName("email")
    val email: String = "",
    @SerializedName("first_name")
    val firstName: String = "",
    @SerializedName("last_name")
    val lastName: String = ""
)
