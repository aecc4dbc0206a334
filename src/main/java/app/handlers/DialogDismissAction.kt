package app.handlers

import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import java.io.Serializable

/**
 * Dismiss button of a compose small dialog: closes the dialog of [scope]. Kind 0 is the cancel
 * button of the email verification dialog, kind 3 the close of the gift-received dialog.
 */
class DialogDismissAction(@JvmField val scope: SmallDialogScope, @JvmField val kind: Int) : () -> Unit, Serializable {
    override fun invoke() {
        when (kind) {
            0, 3 -> scope.dismiss()
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
