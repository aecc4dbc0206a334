package app.billing

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Success handler that runs a caller's action once a step has finished; the kind tells the uses
 * apart (a back press, a user refresh, a membership status, an unblocked member, ...).
 */
class ActionAdapter(val kind: Int, val action: MNAction) : MNAction, Serializable {
    override fun runThrows() {
        action.run()
    }
}
