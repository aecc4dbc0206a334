package app.billing

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * Lets an MNAction stand where a success handler is expected, either as an action or as a
 * consumer whose value is not needed: whichever way it is called, [action] runs. The kind tells
 * the uses apart (a back press, a user refresh, a membership status, an unblocked member, ...).
 */
class ActionAdapter(val kind: Int, val action: MNAction) : MNAction, MNConsumer<Any?>, Serializable {
    override fun runThrows() {
        action.run()
    }

    override fun acceptThrows(value: Any?) {
        action.run()
    }
}
