package app.combine

/**
 * The click callbacks of preview samples (the small dialog's sample gutters, kinds 2 to 9, and
 * the audio attachment previews' play and retry, kinds 24 to 29): a preview has nothing to do on
 * a click.
 */
class ClickCallback(val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
