package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/**
 * The current user stepped down from the stage by themselves.
 */
object LiveSpaceAttendeeSelfDemotedEvent : Event
