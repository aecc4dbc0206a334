package com.syrino.android.ui.compose.components.title

/**
 * The colours of a title bar: the surface with a divider colour (DEFAULT), or nothing drawn behind
 * it (TRANSPARENT).
 */
enum class ColorStyle {
    DEFAULT,
    TRANSPARENT,
}
