package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.api.OwnableSpace

/**
 * The feature tabs of a space (a flex space or the network) were put in a new order; the space holds them already.
 */
data class OwnableSpaceFeaturesReorganizedEvent(val space: OwnableSpace) : Event
