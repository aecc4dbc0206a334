package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

/**
 * A message the app logs on the server under a label.
 */
class ServerLogBody(
    @SerializedName("label") val label: String,
    @SerializedName("message") val message: String
)
