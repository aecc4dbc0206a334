package com.syrino.android.features.chat.api.events

/**
 * The network allowed or stopped letting each member control their own private chat.
 */
class ToggleIndividualPrivateChatControlEvent(val individualPrivateChatControlEnabled: Boolean) : PrivateChatEvent
