package com.syrino.android.app.events

import com.syrino.android.app.messages.Message
import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.flow.Flow

/**
 * The application's bus for [Event]s: realtime listeners and models send on it, screens collect
 * what they subscribe to. The application holds the one instance (MBApplication.eventBus).
 */
class EventBus : Message.Bus<Event>() {

    companion object {
        /** Everything sent on the application's bus from now on. */
        @JvmStatic
        val events: Flow<Event>
            get() = MBApplication.eventBus.subscribe()
    }
}
