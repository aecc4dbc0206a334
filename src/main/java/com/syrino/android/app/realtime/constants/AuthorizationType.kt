package com.syrino.android.app.realtime.constants

/**
 * Whose credentials a Pusher connection authorizes its channels with: the application's token or
 * the signed-in user's.
 */
enum class AuthorizationType {
    APPLICATION,
    USER
}
