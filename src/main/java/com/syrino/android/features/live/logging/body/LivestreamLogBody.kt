package com.syrino.android.features.live.logging.body

import com.google.gson.annotations.SerializedName

/**
 * The request body that carries one livestream debug entry to the server.
 */
class LivestreamLogBody(
    @SerializedName("log") val log: BaseLivestreamLogBody
)
