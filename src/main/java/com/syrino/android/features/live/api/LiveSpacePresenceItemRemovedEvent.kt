package com.syrino.android.features.live.api

/**
 * The row at [position] was removed from the participant list.
 */
class LiveSpacePresenceItemRemovedEvent(val position: Int) : LiveSpacePresenceEvent
