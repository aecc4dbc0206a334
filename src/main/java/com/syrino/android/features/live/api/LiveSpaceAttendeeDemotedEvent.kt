package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/**
 * The attendee [attendeeId] was taken off the stage (or had their invite withdrawn);
 * [demoterName] is the first name the realtime update carried.
 */
class LiveSpaceAttendeeDemotedEvent(val demoterName: String, val attendeeId: Long) : Event
