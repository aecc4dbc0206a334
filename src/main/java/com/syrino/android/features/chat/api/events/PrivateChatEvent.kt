package com.syrino.android.features.chat.api.events

import com.syrino.android.app.events.Event

/**
 * A change to who may chat privately, sent on the event bus: for the whole network, for one
 * member, or for the network's per-member control.
 */
interface PrivateChatEvent : Event
