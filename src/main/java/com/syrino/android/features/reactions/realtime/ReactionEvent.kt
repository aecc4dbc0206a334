/*
 * Each raw payload of the realtime "update_reactions" event is parsed into UpdatedReactionsData,
 * and only once the application is ready, then passed to the handler through
 * MNCallback.safeInvoke.
 */
package com.syrino.android.features.reactions.realtime

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.reactions.data.UpdatedReactionsData
import com.syrino.android.presenters.utils.JsonConverter

/**
 * Realtime listener for reaction changes on a channel: hands each new reaction list to the handler.
 */
class ReactionEvent(
    private val handler: MNConsumer<UpdatedReactionsData>,
) : RealtimeEvent() {

    override val events: Array<String> = arrayOf(
        "update_reactions"
    )

    override fun parseAndProcess(eventName: String, json: String) {
        // Events that arrive before the application is ready are dropped here, not kept for later.
        if (isApplicationReady) {
            // When deserializeInto returns null, the handler is not called.
            JsonConverter.deserializeInto(json, UpdatedReactionsData::class.java)?.let {
                MNCallback.safeInvoke(handler, it)
            }
        }
    }
}
