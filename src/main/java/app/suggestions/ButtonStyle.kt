package app.suggestions

/**
 * Which call-to-action slot of a promo card a button fills; NONE for a blank button.
 */
enum class ButtonStyle {
    NONE,
    PRIMARY,
    SECONDARY,
}
