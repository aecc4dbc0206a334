package com.syrino.android.features.user.api

import com.syrino.android.app.events.Event

/**
 * Sent on the event bus when the current user's data changed (a realtime update of the user).
 */
class UserUpdatedEvent : Event
