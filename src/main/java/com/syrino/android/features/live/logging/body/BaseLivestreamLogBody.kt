package com.syrino.android.features.live.logging.body

import com.google.gson.annotations.SerializedName

/**
 * One client-side livestream debug entry: what happened ([name]), in which [category], and when
 * ([eventAt], stamped with the server time as it is sent).
 */
abstract class BaseLivestreamLogBody(
    @SerializedName("name") val name: String,
    @SerializedName("category") val category: String
) {
    @SerializedName("event_at")
    var eventAt: String = ""

    override fun toString(): String = "${javaClass.simpleName}(name=$name, category=$category, eventAt=$eventAt)"
}
