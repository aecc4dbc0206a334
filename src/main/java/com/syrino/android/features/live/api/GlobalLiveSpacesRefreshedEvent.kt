package com.syrino.android.features.live.api

/**
 * The list of live spaces on air was replaced as a whole.
 */
object GlobalLiveSpacesRefreshedEvent : GlobalLiveSpacesEvent
