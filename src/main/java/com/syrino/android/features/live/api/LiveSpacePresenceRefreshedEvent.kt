package com.syrino.android.features.live.api

/**
 * Several rows of the participant list changed: the whole list should be redrawn.
 */
object LiveSpacePresenceRefreshedEvent : LiveSpacePresenceEvent
