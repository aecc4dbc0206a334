package com.syrino.android.app.theme

/**
 * The appearance a user picks in the settings: follow the system, or force light or dark.
 */
enum class AppContrastMode {
    FOLLOW_SYSTEM,
    LIGHT,
    DARK,
}
