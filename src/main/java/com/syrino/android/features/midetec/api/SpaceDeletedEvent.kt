package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event

/**
 * A flex space was deleted; it is already gone from the network and the repository.
 */
data class SpaceDeletedEvent(val spaceId: Long) : Event
