package com.syrino.android.features.live.api

/**
 * The participant search term changed and the list was cleared to load again.
 */
object LiveSpacePresenceSearchTermUpdatedEvent : LiveSpacePresenceEvent
