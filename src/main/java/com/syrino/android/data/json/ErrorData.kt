package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The body of an error response: the server's message and, where the error concerns a space, the
 * id of that space.
 */
class ErrorData : JsonData() {
    @SerializedName("error") var error = ""
    @SerializedName("space_id") var spaceId = DEFAULT_LONG

    override fun isEmpty(): Boolean = error.isBlank()
}
