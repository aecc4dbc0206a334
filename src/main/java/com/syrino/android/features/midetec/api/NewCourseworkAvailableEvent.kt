package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event

/**
 * A flex space got new coursework (a new course item) for the member.
 */
data class NewCourseworkAvailableEvent(val spaceId: Long) : Event
