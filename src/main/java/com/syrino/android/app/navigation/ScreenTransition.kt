package com.syrino.android.app.navigation

/**
 * Direction of a change of screen, for its animation: forward to a new screen or back.
 */
enum class ScreenTransition {
    FORWARD,
    BACKWARD
}
