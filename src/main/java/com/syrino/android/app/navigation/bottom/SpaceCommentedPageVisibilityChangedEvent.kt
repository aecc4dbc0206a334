package com.syrino.android.app.navigation.bottom

import com.syrino.android.app.events.Event

/**
 * Sent when a space page with comments shows or hides; the main screen hides the live gallery
 * over it.
 */
class SpaceCommentedPageVisibilityChangedEvent(val isVisible: Boolean) : Event
