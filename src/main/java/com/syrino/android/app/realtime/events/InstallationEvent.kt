package com.syrino.android.app.realtime.events

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.realtime.RealtimeEvent

/**
 * Listens on the installation's channel and runs [callback] when the server says this
 * installation's configuration changed. It runs whether or not a session is ready, since the
 * installation channel is the application's.
 */
class InstallationEvent(private val callback: MNAction) : RealtimeEvent() {

    override val events: Array<String>
        get() = arrayOf("updated")

    override fun parseAndProcess(eventName: String, json: String) {
        MNCallback.safeInvoke(callback)
    }
}
