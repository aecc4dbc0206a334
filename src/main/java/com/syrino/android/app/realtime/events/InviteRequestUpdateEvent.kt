/*
 * Parses invite_request_updated messages into InviteRequestUpdateData and passes them to the
 * consumer given at construction. Messages are ignored until the app is ready.
 */
package com.syrino.android.app.realtime.events

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.presenters.utils.JsonConverter

class InviteRequestUpdateEvent(private val onUpdate: MNConsumer<InviteRequestUpdateData>) :
    RealtimeEvent() {
    override val events: Array<String>
        get() = arrayOf("invite_request_updated")

    override fun parseAndProcess(eventName: String, json: String) {
        if (!this.isApplicationReady)
            return

        // The name check stops other event names from being parsed as this type, and a null parse
        // result never reaches onUpdate.
        if (eventName == "invite_request_updated") {
            JsonConverter.deserializeInto(json, InviteRequestUpdateData::class.java)
                ?.let { onUpdate.accept(it) }
        }
    }
}
