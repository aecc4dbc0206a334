package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event

/**
 * A page showing comments of a space came into view (true) or left it (false).
 */
data class SolmeBexCommentedPageVisibilityChangedEvent(val isVisible: Boolean) : Event
