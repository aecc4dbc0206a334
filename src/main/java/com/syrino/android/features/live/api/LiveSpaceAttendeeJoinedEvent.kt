package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData

/**
 * An attendee joined a live space; [attendee] is the realtime update that said so.
 */
class LiveSpaceAttendeeJoinedEvent(val attendee: LiveVideoAttendeeUpdateData) : Event
