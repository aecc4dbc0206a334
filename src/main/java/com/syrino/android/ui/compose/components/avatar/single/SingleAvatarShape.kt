package com.syrino.android.ui.compose.components.avatar.single

/**
 * The outline of an avatar: a circle for people, a rounded square for spaces.
 */
enum class SingleAvatarShape {
    CIRCLE,
    SQUARE,
}
