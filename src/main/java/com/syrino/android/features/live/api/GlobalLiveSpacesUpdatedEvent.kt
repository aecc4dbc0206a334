package com.syrino.android.features.live.api

/**
 * One live space went on or off air in the list of live spaces.
 */
object GlobalLiveSpacesUpdatedEvent : GlobalLiveSpacesEvent
