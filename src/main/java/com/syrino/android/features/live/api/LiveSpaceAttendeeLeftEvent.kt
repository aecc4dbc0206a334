package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData

/**
 * An attendee left a live space; [attendee] is the realtime update that said so.
 */
class LiveSpaceAttendeeLeftEvent(val attendee: LiveVideoAttendeeUpdateData) : Event
