package app.callbacks

/**
 * The callbacks of the sent-verification-email screen's preview (kinds 19 and 20: resend and
 * continue); a preview has nothing to do on a click.
 */
class ComposeCallbackAction(val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
