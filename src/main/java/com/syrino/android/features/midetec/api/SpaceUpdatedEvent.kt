package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.api.OwnableSpace

/**
 * A space changed (after a purchase, for example), so screens showing it reload it.
 */
data class SpaceUpdatedEvent(val space: OwnableSpace) : Event
