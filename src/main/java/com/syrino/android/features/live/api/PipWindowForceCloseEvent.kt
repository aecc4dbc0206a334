package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/**
 * Asks the picture-in-picture window (a live broadcast shrunk aside) to close now, for instance
 * before navigating to a screen that disables PiP. [onClosed], when given, is what to do once the
 * window has closed.
 */
class PipWindowForceCloseEvent(val onClosed: (() -> Unit)? = null) : Event
