package com.syrino.android.features.reactions.events

import com.syrino.android.app.events.Event

/**
 * Sent on the application's event bus when the reactions of a post changed (a realtime update),
 * so screens showing that post redraw them.
 */
data class PostReactionsChangedEvent(val postId: Long) : Event
