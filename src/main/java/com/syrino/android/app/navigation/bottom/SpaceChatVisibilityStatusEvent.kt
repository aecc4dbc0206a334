package com.syrino.android.app.navigation.bottom

import com.syrino.android.app.events.Event

/**
 * Sent when a space's chat page shows or hides; the main screen hides the live gallery over it.
 */
class SpaceChatVisibilityStatusEvent(val isVisible: Boolean) : Event
