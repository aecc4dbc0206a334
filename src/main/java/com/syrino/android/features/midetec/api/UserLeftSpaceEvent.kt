package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event

/**
 * The current user left a flex space.
 */
data class UserLeftSpaceEvent(val spaceId: Long) : Event
