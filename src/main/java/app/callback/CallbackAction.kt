package app.callback

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Runs an MNAction where a Kotlin `() -> Unit` is expected (kind 4: the success of the
 * collection settings navigation).
 */
class CallbackAction(val kind: Int, val action: MNAction) : () -> Unit, Serializable {
    override fun invoke() {
        action.run()
    }
}
