package app.actions5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.NavigationButtonModel
import java.io.Serializable

/**
 * Completion of opening the billing information from a settings button: the button, marked busy
 * when it was tapped, is made idle again. Kind 0 is the account settings button, kind 2 the one
 * on the settings list.
 */
class NavigationButtonCallback(@JvmField val button: NavigationButtonModel, @JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0, 2 -> button.markIdle()
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
