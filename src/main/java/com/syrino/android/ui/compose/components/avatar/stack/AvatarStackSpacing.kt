package com.syrino.android.ui.compose.components.avatar.stack

/**
 * How much each avatar of a stack overlaps the one before it, as a share of its diameter.
 */
enum class AvatarStackSpacing(val multiplier: Float) {
    TIGHT(0.5f),
    LOOSE(0.25f),
}
