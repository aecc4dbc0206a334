package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.Serializable

/**
 * Runs when plan info has finished loading: the button that started it (marked busy by the
 * caller) becomes idle again. Kinds 3 (tiny bundle) and 4 (subscription) do the same.
 */
class PlanInfoCallback(@JvmField val button: BaseComponentModel<*>, @JvmField val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            3, 4 -> button.markIdle()
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
