package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * An occurrence of an event together with the event it belongs to, as lists of upcoming events
 * send them.
 */
class EventInstanceData : EventInstanceThinData() {
    @JvmField @SerializedName("event") var event = EventData()

    override fun isEmpty(): Boolean = event.isEmpty()
}
