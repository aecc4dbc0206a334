package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/**
 * The attendee [attendeeId] was invited onto the stage by [promoter]; [realtimeMessageUuid]
 * identifies the realtime message, for the acknowledgment log.
 */
class LiveSpaceAttendeePromotedEvent(
    val promoter: String,
    val attendeeId: Long,
    val realtimeMessageUuid: String
) : Event
