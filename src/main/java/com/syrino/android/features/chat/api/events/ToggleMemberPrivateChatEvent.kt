package com.syrino.android.features.chat.api.events

/**
 * One member (the user with [userId]) turned their private chat on or off.
 */
class ToggleMemberPrivateChatEvent(val memberPrivateChatEnabled: Boolean, val userId: Long) : PrivateChatEvent
