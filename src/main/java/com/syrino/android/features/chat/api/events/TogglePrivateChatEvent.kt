package com.syrino.android.features.chat.api.events

/**
 * Private chat was turned on or off for the whole network.
 */
class TogglePrivateChatEvent(val privateChatEnabled: Boolean) : PrivateChatEvent
