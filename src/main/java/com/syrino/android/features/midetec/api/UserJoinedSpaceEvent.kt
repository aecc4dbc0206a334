package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event

/**
 * The current user joined a flex space.
 */
data class UserJoinedSpaceEvent(val spaceId: Long) : Event
