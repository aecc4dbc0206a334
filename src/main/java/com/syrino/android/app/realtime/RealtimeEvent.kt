package com.syrino.android.app.realtime

import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.constants.AppSessionState

/**
 * Listens on a realtime channel for the named [events] and handles each one's JSON payload.
 */
abstract class RealtimeEvent {

    /** Names of the channel events this listener handles. */
    abstract val events: Array<String>

    /** Handles one received event, [json] being its payload. */
    abstract fun parseAndProcess(eventName: String, json: String)

    /** Called when the channel this listener is on connects again after a disconnect. */
    open fun onReconnected() {}

    /** True once the session is ready; events arriving before that are dropped. */
    val isApplicationReady: Boolean
        get() = AppSession.currentState == AppSessionState.READY
}
