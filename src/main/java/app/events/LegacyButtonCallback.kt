package app.events

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.LegacyButtonComponent
import java.io.Serializable

/**
 * Runs once an event card has worked out its button's action (kind 0): the button, marked busy
 * while that happened, goes back to idle.
 */
class LegacyButtonCallback(val component: LegacyButtonComponent, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        component.model.markIdle()
    }
}
