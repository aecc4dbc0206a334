package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The server's rating of a proposed password and its wording of it; reject is true when the
 * password may not be used.
 */
class PasswordStrengthData : JsonData() {
    @SerializedName("score") var score = DEFAULT_INT
    @SerializedName("strength") var strength = ""
    @SerializedName("reject") var reject = false

    override fun isEmpty(): Boolean = score < 0
}
