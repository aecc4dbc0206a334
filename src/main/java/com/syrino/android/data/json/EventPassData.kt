package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The pass to an online event: the link that joins its meeting or stream.
 */
class EventPassData : JsonData() {
    @JvmField @SerializedName("external_event_link") var externalEventLink = ""

    override fun isEmpty(): Boolean = externalEventLink.isBlank()
}
