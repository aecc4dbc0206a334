package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import java.io.Serializable

/**
 * Dialog gutter actions, chosen by [kind]. 0 is the dismiss gutter of the coursework dialog and 19
 * the stay gutter of the quiz's leave-confirmation dialog: nothing runs beyond the dialog closing.
 * 18 leaves the quiz, back to the screen it was opened from.
 */
class NumberedAction(@JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            // The quiz shows in the full-screen container: leaving pops it there, past its back check
            // that asked (the container's own back would ask again); its only screen closes it.
            18 -> if (FullScreenContainerDialog.hasBackstack()) FullScreenContainerDialog.instance?.childFragmentManager?.popBackStack()
                  else FullScreenContainerDialog.forceDismissIfShowing()
            0, 19 -> Unit
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
