/*
 * Gson request body that carries one verification code under the JSON key "code".
 */
package com.syrino.android.features.emailverification.data.requests

import com.google.gson.annotations.SerializedName

data class ValidateVerificationCodeBody(
    @SerializedName("code")
    val code: String = ""
)
