package app.actions

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Dialog button action chosen by kind. Kind 16 is the Cancel of the permissions-denied dialog:
 * the dialog dismisses itself, and nothing else is done.
 */
class IndexedAction(val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            16 -> Unit
            else -> throw IllegalStateException("Unknown IndexedAction kind $kind")
        }
    }
}
