package com.syrino.android.features.live.api

/**
 * [count] rows were inserted into the participant list at [position].
 */
class LiveSpacePresenceItemsAddedEvent(val count: Int, val position: Int) : LiveSpacePresenceEvent
