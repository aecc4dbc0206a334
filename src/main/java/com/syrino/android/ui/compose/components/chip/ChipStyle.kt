package com.syrino.android.ui.compose.components.chip

/**
 * How a chip is filled: a plain tag, or a button with the theme's button colour.
 */
enum class ChipStyle {
    Default,
    Button,
}
