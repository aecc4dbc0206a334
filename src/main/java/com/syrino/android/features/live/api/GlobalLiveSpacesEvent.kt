package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/**
 * A change to the list of live spaces on air across the network, sent on the event bus.
 */
interface GlobalLiveSpacesEvent : Event
