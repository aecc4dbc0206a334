package app.actions5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.Serializable

/**
 * Runs when the request started from a busy button has succeeded, and puts the button back to
 * idle (kind 1: a wallet confirmation; kinds 2 and 3: a profile photo removal).
 */
class MarkBusyConsumer(val button: BaseComponentModel<*>, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        button.markIdle()
    }
}
