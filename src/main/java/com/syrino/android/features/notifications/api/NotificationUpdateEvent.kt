package com.syrino.android.features.notifications.api

import com.syrino.android.app.events.Event

/**
 * The unread counts shown on the tabs may have changed: [notificationsChanged] is true when the
 * notifications themselves changed (a new or read notification), false when only the chat unread
 * count did.
 */
data class NotificationUpdateEvent(val notificationsChanged: Boolean) : Event
