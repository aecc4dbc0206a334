package com.syrino.android.app.navigation.bottom

import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.api.LiveSpace

/**
 * Requests to the main screen sent on the event bus.
 */
sealed class Broadcast : Event {
    /**
     * Open onboarding over the main screen.
     */
    object OpenOnboarding : Broadcast()

    /**
     * Open the live broadcast in its picture-in-picture window.
     */
    class OpenLiveEventPipView(val liveEvent: LiveSpace) : Broadcast()
}
