package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/**
 * A change to the participant list of a live space, so that lists showing it can update.
 */
interface LiveSpacePresenceEvent : Event
