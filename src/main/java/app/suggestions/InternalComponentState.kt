package app.suggestions

/**
 * The states of the primary and secondary call-to-action buttons and the
 * handler run when the card itself is clicked.
 */
data class InternalComponentState(
    val primaryCallToActionButtonState: CallToActionButtonState,
    val secondaryCallToActionButtonState: CallToActionButtonState,
    val cardClickListener: () -> Unit,
)
