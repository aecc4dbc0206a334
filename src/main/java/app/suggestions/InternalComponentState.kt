package app.suggestions

/**
 * The states of the primary and secondary call-to-action buttons and the
 * handler run when the card's chip is clicked.
 */
data class InternalComponentState(
    val primaryCallToActionButton: ButtonState,
    val secondaryCallToActionButton: ButtonState,
    val chip: () -> Unit,
)
