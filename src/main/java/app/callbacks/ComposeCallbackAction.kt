package app.callbacks

import com.syrino.android.ui.dialogs.FullScreenContainerDialog

/**
 * The callbacks of the sent-verification-email screen. Kinds 19 and 20 (resend and continue) are
 * the preview's, which has nothing to do on a click; kind 21 is the popup's continue, which closes
 * the popup.
 */
class ComposeCallbackAction(val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            21 -> FullScreenContainerDialog.dismissIfShowing()
            else -> Unit
        }
    }
}
