package com.syrino.android.ui.compose.components.spinner

/**
 * What a spinner is drawn on, which decides its colour: the plain surface, an inverted fill, a
 * warning or caution fill, an image, or the theme's button colour.
 */
enum class SpinnerStyle {
    DEFAULT,
    INVERTED,
    ON_WARNING,
    ON_CAUTION,
    ON_IMAGE,
    ON_BUTTON_THEME,
}
