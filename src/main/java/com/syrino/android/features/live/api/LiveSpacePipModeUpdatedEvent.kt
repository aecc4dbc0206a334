package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/**
 * The live space [liveSpaceId] went into ([isInPipMode] true) or out of picture-in-picture.
 */
class LiveSpacePipModeUpdatedEvent(val liveSpaceId: Long, val isInPipMode: Boolean) : Event
