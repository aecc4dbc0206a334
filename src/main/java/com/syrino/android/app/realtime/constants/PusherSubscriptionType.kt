package com.syrino.android.app.realtime.constants

/**
 * How a channel is subscribed: as a private channel or as a presence channel (which also tells
 * who is subscribed).
 */
enum class PusherSubscriptionType {
    PRIVATE,
    PRESENCE
}
