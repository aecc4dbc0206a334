package com.syrino.android.app.component.fancyspinner

/**
 * The phases of a fancy spinner: idle, spinning, turning into a check mark, and checked.
 */
enum class FancySpinnerState {
    NONE,
    SPINNING,
    TRANSITIONING,
    CHECKED,
}
