package app.actions5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.NavigationButtonModel
import java.io.Serializable

/**
 * Completion of opening the billing information or the purchases from a settings button: the
 * button, marked busy when it was tapped, is made idle again. Kind 0 is the account settings
 * button, kind 2 the billing button on the settings list and kind 5 its purchases button.
 */
class NavigationButtonCallback(@JvmField val button: NavigationButtonModel, @JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0, 2, 5 -> button.markIdle()
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
